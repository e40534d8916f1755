/*
 * A form row for a dialog-based select element, stacking a title, a DialogSelectTextView that
 * shows the chosen values, and a divider. The selection screen reports back through a broadcast
 * whose action is the element id; the receiver below reads the extras, updates the text view and
 * the model, and passes the result to layoutOnDialogSelectListener. Depending on the isMainToChild
 * and isChildForm extras, it either posts the selected ids to the server and passes on the
 * returned related data, builds a map keyed by related child item ids, or passes on the list
 * alone. The receiver is registered in the constructor and on attach and unregistered on detach,
 * with mReceiverTag keeping these paired.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogSelectLinearLayout extends BaseLinearLayout {

    private Context mContext;
    private TitleRelativeLayout titleRelativeLayout;
    private DialogSelectTextView mCustomTextView1;
    private ElementModel elementModel;
    /**
     * True while broadcastReceiver is registered, so the registration in the constructor and the
     * one in onAttachedToWindow do not both take effect, and unregister runs only after a
     * register.
     */
    private boolean mReceiverTag = false; // 广播接受者标识
    /**
     * @function 广播接受者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the id the receiver was registered with, but this check
            // compares against the current elementModel, which updateElementModel may have
            // replaced since then.
            if (intent.getAction().equals(elementModel.getId())) { // 动作检测
                OptionValueModel optionValueModel = null;
                //本地默认数据是否存在
                if (elementModel.getDefaultType().equals("0")) {
                    optionValueModel = (OptionValueModel) intent.getSerializableExtra("optionValueModel");
                    mCustomTextView1.setmTextStr(optionValueModel.getShowValue());
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        for (OptionValueModel valueModel : elementModel.getOptionValue()) {
                            if (valueModel.getDeliverValue().equals(optionValueModel.getDeliverValue())) {
                                valueModel.setIsChecked("0");
                                continue;
                            } else {
                                valueModel.setIsChecked("1");
                            }
                        }
                    }
                    //设置数据监听
                    if (layoutOnDialogSelectListener != null) {
                        // Single-option result: the listener gets the option and no list or
                        // relation map.
                        layoutOnDialogSelectListener.onDialogSelectClick(optionValueModel, null, null, elementModel);
                    }
                }
                // For types other than "2", "3" and "4", this stays empty and nothing below runs.
                List<Map<String, Object>> showList = new ArrayList<>();
                //线上默认数据是否存在
                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    // Types "2", "3" and "4" carry several rows: selectValued holds their ids and
                    // showList holds row maps read by the keys "showName" and "id".
                    List<String> selectValued = (List<String>) intent.getSerializableExtra("selectValued"); // 获取接收到的数据
                    // Storing the ids in the text view lets the next click send them back to the
                    // dialog as the current selection.
                    mCustomTextView1.setSelectValued(selectValued);
                    showList = (List<Map<String, Object>>) intent.getSerializableExtra("showList"); // 获取接收到的数据
                    //设置对话框数据
                    String isChildForm = intent.getStringExtra("isChildForm");//是否子表单
                    String isMainToChild = intent.getStringExtra("isMainToChild");//是否主表单联动子表单
                    List<String> showStrList = new ArrayList<>();
                    for (Map<String,Object> map: showList) {
                        // Concatenating with "" turns any value into text, so a row without
                        // "showName" adds the text "null".
                        showStrList.add(map.get("showName")+"");
                    }
                    mCustomTextView1.setmTextStr(Utils.listToString(showStrList, ","));
                    //主表单联动子表单
                    if (isMainToChild.equals("1") && isChildForm.equals("0")) {
                        String innerAssociatedKey = null;
                        // Ids of elements inside a child form contain this marker, and the part
                        // before its first occurrence is used as the key. For example,
                        // "abc_calleto_star_child_2" gives "abc".
                        if (elementModel.getId().contains("_calleto_star_child_")) {
                            String[] elementIds = elementModel.getId().split("_calleto_star_child_");
                            innerAssociatedKey = elementIds[0];
                        } else {
                            innerAssociatedKey = elementModel.getId();
                        }
                        // The ids of the selected rows, sent to the server as dataIdList.
                        List<String> dataList = new ArrayList<>();
                        for (Map<String,Object> map: showList) {
                            dataList.add(map.get("id")+"");
                        }
                        // Nothing is passed to the listener here; it is called later from the
                        // response callback, and only if the request succeeds with data.
                        httpRequest(innerAssociatedKey, dataList, showList);
                    } else if (isMainToChild.equals("0") && isChildForm.equals("1")) {
                        //如果是子表单往主表单联动
                        Map<String, List<Map<String, Object>>> multiRelateData = new HashMap<>();
                        if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                            for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                                if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                                    multiRelateData.put(relateShowModel.getInnChildItemId(), showList);
                                }
                            }
                        }
                        //设置数据监听
                        if (layoutOnDialogSelectListener != null) {
                            layoutOnDialogSelectListener.onDialogSelectClick(optionValueModel, showList, multiRelateData, elementModel);
                        }
                    } else {
                        //设置数据监听
                        if (layoutOnDialogSelectListener != null) {
                            layoutOnDialogSelectListener.onDialogSelectClick(optionValueModel, showList, null, elementModel);
                        }
                    }
                }
            }
        }
    };

    /**
     * Views must exist before the receiver is registered, since the receiver writes into
     * mCustomTextView1.
     */
    public DialogSelectLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        registerBoradcastReceiver();
    }

    /**
     * @function 注册广播
     */
    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(elementModel.getId());
            //注册广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }


    /**
     * Swaps the model that both the receiver and the text view read; serial is forwarded unchanged
     * to decide how much the text view rebuilds.
     */
    public void updateElementModel(final ElementModel elementModel,int serial) {
        this.elementModel = elementModel;
        mCustomTextView1.updateElementModel(elementModel,serial);
    }

    /**
     * The text view keeps these lists only so it can hand them to the selection screen when
     * clicked.
     */
    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        mCustomTextView1.setElementModelList(elementModelList,parentElementModelList);
    }

    @Override
    public void init() {
        super.init();
        // The row is tagged with the element id, the same string the receiver uses as its
        // broadcast action.
        setTag(elementModel.getId());
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());
        mCustomTextView1 = new DialogSelectTextView(mContext,elementModel);
        addView(mCustomTextView1);
        ComDividerView comDividerView  = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();
        //元素隐藏
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(View.GONE);
        } else {
            if (elementModel.getIsAppVisible().equals("1")){
                setVisibility(View.GONE);
            }
        }
        //关联表单元素默认不展示
        if (getVisibility()==View.VISIBLE){
            if (elementModel.getIsFormInnerHide().equals("0")){
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        mCustomTextView1.setmTextStr(mTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        mCustomTextView1.setmHintTextStr(mHintTextStr);
    }

    /**
     * @function 解注册广播
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * @function 注册广播
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBoradcastReceiver();
    }

    /**
     * @function 联动表单接口机请求
     */
    public void httpRequest(String elementId, List<String> dataIdList, final List<Map<String, Object>> showList) { // 网络请求接口
        String url = Constant.ELEMENT_RELATIVE_CHILD_MULTI_URL;
        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("elementId", elementId);
        map.put("dataIdList", dataIdList);
        map1.put("jsonStr", GsonUtils.objectToString(map));
        HttpClient httpClient = HttpClient.obtain(mContext, url, map1, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                JsonObject jsonObject = GsonUtils.structureGson(responseInfo);
                //成功
                if (jsonObject.get("code").getAsString().equals("1")) {
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        String mapStr = jsonObject.get("data").toString();
                        // The TypeToken keeps the nested generic type that Gson needs to build
                        // maps and lists rather than a raw Object.
                        Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
                        Map<String, List<Map<String, Object>>> map = new Gson().fromJson(mapStr, type);
                        //设置数据监听
                        if (layoutOnDialogSelectListener != null) {
                            layoutOnDialogSelectListener.onDialogSelectClick(null, showList, map, elementModel);
                        }
                    }
                }
            }

            @Override
            public void onFinish() { }
        });
        httpClient.sendPost(0, true);
    }
}
