/*
 * Assembles a single-select form field from one ElementModel: a title row, the
 * SingleSelectInnerRelativeLayout input and a divider, then hides itself according to the model's
 * visibility flags. The chosen value comes back as a broadcast whose action equals the element id.
 * The receiver shows the value in the edit text and reports it through
 * layoutOnSingleSelectListener. For one flag combination it first fetches related child-form data
 * with httpRequest. The receiver is registered and removed with the view's attach and detach
 * callbacks and registered again when the model is replaced, and mReceiverTag stops it from being
 * registered twice.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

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

public class SingleSelectLinearLayout extends BaseLinearLayout {
    private TitleRelativeLayout titleRelativeLayout;
    private SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout;
    private ElementModel elementModel;

    private Context mContext;

    //区分广播接收器 -- register
    private boolean mReceiverTag = false;

    public SingleSelectLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;

        init();
        // The receiver is registered here already, before the view is attached; the later
        // onAttachedToWindow call then does nothing because mReceiverTag is set.
        registerBoradcastReceiver();
    }

    /**
     * The filter holds only the element id as its action, so only broadcasts sent with exactly
     * that id reach this field.
     */
    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(elementModel.getId());
            // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, myIntentFilter);
            }
        }
    }

    /**
     * The registered filter holds the old id, so the receiver is dropped and registered again
     * under the new model's id. If it was not registered, as while detached, it is left for
     * onAttachedToWindow.
     */
    public void updateElementModel(ElementModel elementModel, int position) {
        this.elementModel = elementModel;
        singleSelectInnerRelativeLayout.singleSelectEditText.updateElementModel(elementModel, position);
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver);
            registerBoradcastReceiver();
        }
    }

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        singleSelectInnerRelativeLayout.setElementModelList(elementModelList, parentElementModelList);
    }

    @Override
    public void init() {
        super.init();

        //1.设置tag
        setTag(elementModel.getId());

        //2.title
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());

        //3.edit
        singleSelectInnerRelativeLayout = new SingleSelectInnerRelativeLayout(mContext, elementModel);
        addView(singleSelectInnerRelativeLayout);
        // The callback reads the elementModel field when it fires, so after updateElementModel
        // typed edits are reported with the new model.
        singleSelectInnerRelativeLayout.setSingleSelectInnerLayoutTextChangeListener(new SingleSelectInnerRelativeLayout.SingleSelectInnerLayoutTextChangeListener() {
            @Override
            public void singleSelectInnerLayoutTextChange(String newStr) {
                if (layoutOnSingleSelectListener != null) {
                    layoutOnSingleSelectListener.onSingleSelectEdit(newStr, elementModel);
                }
            }
        });

        //4.底部分隔线
        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        //6.判断是否显示
        if (elementModel.getIsVisible().equals("1")) {//是否显示（在app端是否显示） 1：不显示，0：显示
            setVisibility(GONE);
        } else {
            if (elementModel.getIsAppVisible().equals("1")) {//是否在添加/修改界面显示元素和标签 1：不显示，，0：显示
                setVisibility(GONE);
            }
        }
        // New views start VISIBLE, so this check passes only when neither flag above hid the
        // field. For example isVisible "0", isAppVisible "0" and isFormInnerHide "0" still ends
        // GONE.
        if (getVisibility() == VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0"))
            {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Each text setter updates the base class and then the matching child view, so callers can set
     * text on the field as a whole.
     */
    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        singleSelectInnerRelativeLayout.singleSelectEditText.setmTextStr(textStr);
    }

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(labelTextStr);
    }

    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        singleSelectInnerRelativeLayout.singleSelectEditText.setmHintTextStr(hintTextStr);
    }

    //更新单选Value
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The id is read at delivery time, which matches the filter because updateElementModel
            // registers the receiver again after each change.
            if (action.equals(elementModel.getId())) {
                // Default type "0" carries a plain OptionValueModel; the loop marks options whose
                // deliverValue matches it with isChecked "0" and every other option with "1".
                if (elementModel.getDefaultType().equals("0")) {
                    OptionValueModel optionValueModel = (OptionValueModel) intent.getSerializableExtra("optionValueModel");
                    singleSelectInnerRelativeLayout.singleSelectEditText.setmTextStr(optionValueModel.getShowValue());
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        for (OptionValueModel optionValueModel1 : elementModel.getOptionValue()) {
                            if (optionValueModel1.getDeliverValue().equals(optionValueModel.getDeliverValue())) {
                                optionValueModel1.setIsChecked("0");
                            } else {
                                optionValueModel1.setIsChecked("1");
                            }
                        }
                    }

                    if (layoutOnSingleSelectListener != null) {
                        layoutOnSingleSelectListener.onSingleSelectClick(optionValueModel, null, null, elementModel);
                    }
                }
                // Types "2", "3" and "4" carry a map of the picked record instead, and its
                // showName is displayed; isMainToChild and isChildForm then choose one of three
                // ways to report it.
                if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
                    Map<String, Object> showMap = (Map<String, Object>) intent.getSerializableExtra("showMap");
                    singleSelectInnerRelativeLayout.singleSelectEditText.setmTextStr(showMap.get("showName") + "");

                    String isChildForm = "";
                    if (showMap.get("isChildForm") != null) {
                        isChildForm = showMap.get("isChildForm") + "";//选择删除后，是否模拟手动新增子表 1：是，0：否
                    }
                    String isMainToChild = "";
                    if (showMap.get("isMainToChild") != null) {
                        isMainToChild = showMap.get("isMainToChild") + "";//选择删除后是否删除子表数据 1：是，0：否
                    }

                    // Only isMainToChild "1" with isChildForm "0" goes to the server, and the
                    // result is reported later from httpRequest's callback rather than here.
                    if (isMainToChild.equals("1") && isChildForm.equals("0")) {
                        //多层关联
                        String mId = "";
                        // Child-form copies carry a suffix, and the server is asked with the part
                        // before it. For example, "abc_calleto_star_child_2" becomes "abc".
                        if (elementModel.getId().contains("_calleto_star_child_")) {
                            mId = elementModel.getId().split("_calleto_star_child_")[0];
                        } else {
                            mId = elementModel.getId();
                        }
                        String mDataId = "";
                        if (!Utils.stringIsEmpty(showMap.get("id") + ""))
                            mDataId = showMap.get("id") + "";

                        httpRequest(mId, mDataId, showMap);
                    } else {
                        if (isMainToChild.equals("0") && isChildForm.equals("1")) {
                            //模拟从表新增
                            Map<String, List<Map<String, Object>>> dataMap = new HashMap<>();
                            if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                                for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                                    if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                                        String cId = relateShowModel.getInnChildItemId();
                                        List<Map<String, Object>> mapList = new ArrayList<>();
                                        mapList.add(showMap);
                                        dataMap.put(cId, mapList);
                                    }
                                }
                            }
                            if (layoutOnSingleSelectListener != null) {
                                layoutOnSingleSelectListener.onSingleSelectClick(null, showMap, dataMap, elementModel);
                            }
                        } else {
                            // Any other combination, including flags that are missing and so read
                            // as empty strings, reports the record with no child data.
                            if (layoutOnSingleSelectListener != null) {
                                layoutOnSingleSelectListener.onSingleSelectClick(null, showMap, null, elementModel);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering only when the flag is set avoids the IllegalArgumentException Android
        // throws for a receiver that is not registered.
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach and re-attach; the flag makes this a no-op when already
        // registered.
        registerBoradcastReceiver();
    }

    /**
     * Sends elementId and dataId as one JSON string under the form key jsonStr to the
     * child-relation endpoint.
     */
    public void httpRequest(String elementId, String dataId, final Map<String, Object> showMap) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        param.put("elementId", elementId);
        param.put("dataId", dataId);
        map.put("jsonStr", GsonUtils.objectToString(param));
        HttpClient httpClient = HttpClient.obtain(mContext, Constant.ELEMENT_RELATIVE_CHILD_URL, map, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = GsonUtils.structureGson(result);
                // Only a code of "1" with non-empty data is reported; any other reply ends with no
                // callback, since onFinish is empty.
                if (jsonObject.get("code").getAsString().equals("1")) {
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        String jsonStr = jsonObject.get("data").toString();
                        // data is parsed as a map from child item id to rows, the same shape the
                        // isChildForm branch builds locally, so the listener gets both in one
                        // form.
                        Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {
                        }.getType();
                        Map<String, List<Map<String, Object>>> dataMap = new Gson().fromJson(jsonStr, type);
                        if (layoutOnSingleSelectListener != null) {
                            layoutOnSingleSelectListener.onSingleSelectClick(null,showMap,dataMap,elementModel);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        httpClient.sendPost(0, true);

    }
}
