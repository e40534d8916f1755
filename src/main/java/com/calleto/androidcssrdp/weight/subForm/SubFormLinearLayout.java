/*
 * Vertical compound field for a sub-form: a title row, a SubFormTextView showing the record count,
 * and a divider. Visibility is then set from the element's flags. Before init, each child item is
 * stamped with this element's itemId. A BroadcastReceiver whose action is the element id waits for
 * the sub-form screen to finish. On receipt it takes the model stored under "elementModel" in
 * DataHolder, marks it with moduleFlag 1, refreshes the count text and passes the model to
 * layoutOnSubFormSelectListener.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 第一层封装，组合 labelView（标题文本框控件），subFormTextView（子表单访问点控件)
 */
public class SubFormLinearLayout extends BaseLinearLayout {

    /**
     * Replaced both by the broadcast and by updateElementModel, so later reads use whichever model
     * came last.
     */
    private ElementModel elementModel;
    private Context mContext;
    //标题文本框控件
    private TitleRelativeLayout titleRelativeLayout;

    //子表单访问点
    private SubFormTextView subFormTextView;

    private List<ElementModel> parentElementModelList = new ArrayList<>();

    /**
     * Tracks registration so that attach does not register twice and detach does not unregister a
     * receiver that is not registered; unregisterReceiver throws IllegalArgumentException in that
     * case.
     */
    private boolean receiverRegistered;

    public SubFormLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        // The stamping runs before init, so the child models already carry the parent itemId when
        // the views built from them are created.
        if(!Utils.listIsEmpty(elementModel.getItems())) {
            for (ElementModel temp : elementModel.getItems()) {
                temp.setSubItemId(elementModel.getItemId());
            }
        }
        this.elementModel = elementModel;
        init();
        // The receiver's action is this element's id, so each sub-form field only hears broadcasts
        // meant for it. It is registered from construction, and again on each re-attach, until
        // onDetachedFromWindow.
        registerBoradcastReceiver();
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the receiver to this action, and the id is compared again
            // here.
            if(intent.getAction().equals(elementModel.getId())){
                //查询结束之后的刷新列表
                elementModel = (ElementModel) DataHolder.getInstance().getData("elementModel");
                //子表单回显
                elementModel.setModuleFlag(1);
                // The count is the number of rows in itemsList, e.g. three records give "已有子表单3个".
                subFormTextView.setText("已有子表单"+elementModel.getItemsList().size()+"个");
                if (layoutOnSubFormSelectListener != null) {
                    layoutOnSubFormSelectListener.onSubFormClick(elementModel);
                }
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(elementModel.getId());
        // From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, filter);
        }
        receiverRegistered = true;
    }


    public void setParentElementModelList(List<ElementModel> parentElementModelList) {
        this.parentElementModelList = parentElementModelList;
        // subFormTextView already exists here, because init runs in the constructor.
        subFormTextView.setParentElementModelList(parentElementModelList);
    }

    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        subFormTextView.updateElementModel(elementModel);
    }

    @Override
    public void init() {
        super.init();
        setmOrientation(LinearLayout.VERTICAL);
        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        subFormTextView = new SubFormTextView(mContext, elementModel);
        // Relays a click on the count view upward, which lets the owner react before the sub-form
        // screen opens.
        subFormTextView.setLayoutOnSubFormSelectInnerInitListener(new SubFormTextView.LayoutOnSubFormSelectInnerInitListener() {
            @Override
            public void onSubFormInnerInitClick(ElementModel elementModel) {
                if (layoutOnSubFormSelectInitListener != null) {
                    layoutOnSubFormSelectInitListener.onSubFormInitClick(elementModel);
                }
            }
        });
        addView(subFormTextView);

        ComDividerView dividerView = new ComDividerView(mContext);
        addView(dividerView);
        dividerView.mearsureWidthWithHeight();
        // An isVisible or isAppVisible value of "1" hides the field. For example, isVisible "0"
        // with isAppVisible "1" gives GONE.
        if(elementModel.getIsVisible().equals("1")){
            setVisibility(View.GONE);
        }else{
            if(elementModel.getIsAppVisible().equals("1")){
                setVisibility(View.GONE);
            }
        }

        // This runs only if the checks above left the view visible; then isFormInnerHide "0" hides
        // it as well.
        if(getVisibility() == View.VISIBLE){
            if(elementModel.getIsFormInnerHide().equals("0")){
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setLayoutOnSubFormSelectListener(LayoutOnSubFormSelectListener layoutOnSubFormSelectListener) {
        super.setLayoutOnSubFormSelectListener(layoutOnSubFormSelectListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens in the constructor. After a detach has unregistered the receiver, a
        // later re-attach registers it again.
        if (!receiverRegistered) {
            registerBoradcastReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            mContext.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }
}
