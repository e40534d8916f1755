/*
 * Builds one form row for a multi-select element: a title, a MultiSelectTextView that opens the
 * picker, and a divider. Picker results come back as a broadcast whose action is the element's id.
 * The receiver rebuilds the comma-joined display text and passes the selection on to
 * layoutOnMultiSelectListener. The receiver is registered in the constructor and again on attach,
 * and it is unregistered on detach. mReceiverTag keeps those calls paired.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiSelectLinearLayout extends BaseLinearLayout {

    private Context mContext;
    private TitleRelativeLayout titleRelativeLayout;
    private MultiSelectTextView mCustomTextView1;
    private ElementModel elementModel;
    /**
     * Set to true while broadcastReceiver is registered. It stops the constructor and
     * onAttachedToWindow from registering twice, and stops detach from unregistering a receiver
     * that is not registered.
     */
    private boolean mReceiverTag = false;

    public MultiSelectLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        registerBoradcastReceiver();
    }

    /**
     * The filter's only action is the element id, so each row receives only results meant for its
     * own element.
     */
    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(elementModel.getId());
            //注册广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, myIntentFilter);
            }
        }
    }

    /**
     * How moduleFlag changes the option flags and text is decided in
     * MultiSelectTextView.updateElementModel.
     */
    public void updateElementModel(ElementModel elementModel, int moduleFlag) {
        this.elementModel = elementModel;
        mCustomTextView1.updateElementModel(elementModel, moduleFlag);
    }

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        mCustomTextView1.setElementModelList(elementModelList, parentElementModelList);
    }

    @Override
    public void init() {
        super.init();

        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);

        // This must run after the title layout is built, because it needs that layout's text view.
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        mCustomTextView1 = new MultiSelectTextView(mContext, elementModel);
        addView(mCustomTextView1);

        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        // The divider is measured only after it has been added to this layout.
        comDividerView.mearsureWidthWithHeight();

        // The row is hidden when isVisible or isAppVisible is "1". A row that is still visible is
        // then also hidden when isFormInnerHide is "0". For example, with the values "0", "0" and
        // "0", the row still ends up GONE.
        if (elementModel.getIsVisible().equals("1")) {
            this.setVisibility(View.GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            this.setVisibility(View.GONE);
        }

        if (this.getVisibility() == View.VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(labelTextStr);
    }

    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        mCustomTextView1.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        mCustomTextView1.setmTextStr(textStr);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
                List<OptionValueModel> selectDataList = new ArrayList<OptionValueModel>();
                List<String> showNameList = new ArrayList<String>();
                List<ShowModel> submitDataList = new ArrayList<ShowModel>();
                List<Map<String, Object>> selectMapList = new ArrayList<Map<String, Object>>();
                // For type "0", the sender must include both the "selectDataList" and "dataList"
                // extras; a missing selectDataList makes the loop throw. dataList replaces the
                // element's options, so the picker opens next time with the latest check flags.
                // Each chosen option adds its show value to the text and a deliverValue/showValue
                // pair to submitDataList.
                if (elementModel.getDefaultType().equals("0")) {
                    selectDataList = (List<OptionValueModel>) intent.getSerializableExtra("selectDataList");
                    List<OptionValueModel> dataList = (List<OptionValueModel>) intent.getSerializableExtra("dataList");
                    elementModel.setOptionValue(dataList);

                    for (OptionValueModel optionValueModel : selectDataList) {
                        showNameList.add(optionValueModel.getShowValue());
                        submitDataList.add(new ShowModel(optionValueModel.getDeliverValue(), optionValueModel.getShowValue()));
                    }
                }
                // For types "2", "3" and "4", every map whose "isChecked" entry is non-null is
                // counted, whatever its value. selectDataList and submitDataList stay empty for
                // these types.
                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    selectMapList = (List<Map<String, Object>>) intent.getSerializableExtra("selectMapList");
                    for (Map<String, Object> map : selectMapList) {
                        if (map.get("isChecked") != null) {
                            showNameList.add(map.get("showName") + "");
                        }
                    }
                }
                // The display text is the chosen names joined with "," as the separator, for
                // example "A,B".
                mCustomTextView1.setmTextStr(Utils.listToString(showNameList, ","));
                //回调
                if (layoutOnMultiSelectListener != null) {
                    layoutOnMultiSelectListener.onMultiSelectClick(selectDataList, selectMapList, submitDataList, showNameList, elementModel);
                }
            }
        }
    };

    /**
     * Unregistering on detach and registering again on attach means a row that is re-attached
     * still receives results.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver); // 需要在合适的时机取消广播注册。
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBoradcastReceiver();
    }

}
