/*
 * Builds one date field of a form: a title, a date picker text view and a divider, hidden
 * according to the element's visibility flags. When a date is picked and the element's default
 * type is "2", "3" or "4", it posts a lookup. The filters for that lookup come from other
 * elements' values, matched against the element's compare conditions and searched in the list
 * given to setElementModelList and then in the parent list. The first row returned is reported as
 * is, grouped under inner child item ids, or used to fetch child form data with a second post. A
 * successful path ends in layoutOnDateSelectListener.onDateSelectClick with the date, the row, any
 * child data and the model; other default types report the date alone.
 */
package com.calleto.androidcssrdp.weight.dateSelect;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.LinkFormConditionModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.entity.ShowModel;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSelectLinearLayout extends BaseLinearLayout {
    private TitleRelativeLayout titleRelativeLayout;
    private DateSelectTextView dateSelectTextView;

    private String selectUrl;
    /**
     * Sent as pageNo. Nothing in this class changes it, so every lookup asks for page 1.
     */
    private int curPage = 1;
    /**
     * Rows of the latest lookup; only the first one is used.
     */
    private List<Map<String, Object>> showDataList1 = new ArrayList<>();
    /**
     * Kept in a field because the callbacks from both posts arrive later and still report this
     * date.
     */
    private String selectDateStr = "";//选中的日期
    /**
     * One map per compare condition that found a value; it is rebuilt on each lookup and sent as
     * JSON inside jsonStr.
     */
    private List<Map<String, Object>> selectCondition = new ArrayList<>();//关联表单

    /**
     * The sibling and parent element lists stay empty until setElementModelList is called, and
     * then no filter can match.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    private Context mContext;
    private ElementModel elementModel;

    public DateSelectLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * Replaces the model here and in the picker; the tag and title built in init are not redone.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        dateSelectTextView.updateElementModel(elementModel);
    }

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        dateSelectTextView = new DateSelectTextView(mContext, elementModel);
        dateSelectTextView.setOnDateSelectListener(new DateSelectTextView.OnDateSelectListener() {
            @Override
            public void onDateSelectClick(String selectDateStr) {
                DateSelectLinearLayout.this.selectDateStr = selectDateStr;
                String selectType = elementModel.getDefaultType();
                if (selectType.equals("2") || selectType.equals("3") || selectType.equals("4")) {
                    // selectUrl has to be set before httpRequest(0), which posts to it.
                    selectUrl = Constant.ELEMENT_RELATIVE_URL;
                    elementModel.setDataValue(selectDateStr);
                    httpRequest(0);
                } else {
                    layoutOnDateSelectListener.onDateSelectClick(DateSelectLinearLayout.this.selectDateStr, null, null, elementModel);
                }
            }
        });
        addView(dateSelectTextView);

        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        // Example: if isVisible is "0", isAppVisible is "0" and isFormInnerHide is "0", the first
        // two checks pass but the last one still hides the row. The check on getVisibility keeps
        // the inner-hide test from running on a row that is already gone.
        if (elementModel.getIsVisible().equals("1")) {//总开关隐藏
            setVisibility(View.GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {//app端隐藏
            setVisibility(View.GONE);
        }
        if (getVisibility() == View.VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0")) {//当前表单隐藏
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each setter stores the value in the base layout and passes it to the child that shows it:
     * the label goes to the title, the rest to the picker.
     */
    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        dateSelectTextView.setmHintTextStr(mHintTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        dateSelectTextView.setmTextStr(mTextStr);
    }

    @Override
    public void setmType(TimePickerView.Type mType) {
        super.setmType(mType);
        dateSelectTextView.setmType(mType);
    }

    @Override
    public void setmStartDate(Calendar mStartDate) {
        super.setmStartDate(mStartDate);
        dateSelectTextView.setmStartDate(mStartDate);
    }

    @Override
    public void setmEndDate(Calendar mEndDate) {
        super.setmEndDate(mEndDate);
        dateSelectTextView.setmEndDate(mEndDate);
    }

    @Override
    public void setLayoutOnDateSelectListener(LayoutOnDateSelectListener layoutOnDateSelectListener) {
        super.setLayoutOnDateSelectListener(layoutOnDateSelectListener);
    }


    /**
     * @Description 方法描述:处理联动计算值
     * @method processLinkValue
     */
    private void processLinkValue(Map<String, Object> dataMap) {
        //是否触发子表单
        String isChildForm = "";
        // The flags are read as text, and a missing flag becomes "", which sends the row to the
        // last branch. Example: isMainToChild "1" with isChildForm "0" fetches child data; "0"
        // with "1" groups the row locally; anything else reports the row alone. Gson reads untyped
        // JSON numbers as Double, so only string values match: a numeric 1 would become "1.0".
        if (dataMap.get("isChildForm") != null) {
            isChildForm = dataMap.get("isChildForm") + "";
        }
        //是否主表单触发子表单
        String isMainToChild = "";
        if (dataMap.get("isMainToChild") != null) {
            isMainToChild = dataMap.get("isMainToChild") + "";
        }
        if (isMainToChild.equals("1") && isChildForm.equals("0")) {//点击父表单主表数据
            String id = elementModel.getId();
            String elementId;
            // Child-form copies of an element carry "_calleto_star_child_" plus a suffix, and the
            // part before it is the element id sent to the server. For example,
            // "abc_calleto_star_child_2" gives "abc". The separator holds no regex metacharacters,
            // so split matches it literally.
            if (id.contains("_calleto_star_child_")) {
                elementId = id.split("_calleto_star_child_")[0];
            } else {
                elementId = id;
            }
            String dataId = "";
            if (!Utils.stringIsEmpty(dataMap.get("id") + "")) {
                dataId = dataMap.get("id") + "";
            }
            // The listener is called from this request's callback, not here.
            httpRequest(elementId, dataId, dataMap);
        } else if (isMainToChild.equals("0") && isChildForm.equals("1")) {//点击子表单数据
            // Each relate-show entry with an inner child item id maps to a one-row list holding
            // this same row. For example, ids "a" and "b" give {a:[row], b:[row]}; a repeated id
            // just puts the same list again.
            Map<String, List<Map<String, Object>>> innerMap = new HashMap<>();
            if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                    if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                        String key = relateShowModel.getInnChildItemId();
                        List<Map<String, Object>> dataMapList = new ArrayList<>();
                        dataMapList.add(dataMap);
                        innerMap.put(key, dataMapList);
                    }
                }
            }
            if (layoutOnDateSelectListener != null) {
                layoutOnDateSelectListener.onDateSelectClick(selectDateStr, dataMap, innerMap, elementModel);
            }
        } else {
            if (layoutOnDateSelectListener != null) {
                layoutOnDateSelectListener.onDateSelectClick(selectDateStr, dataMap, null, elementModel);
            }
        }
    }

    /**
     * @Description 方法描述:初始化联动所需筛选条件
     * @method initSelectCondition
     */
    private void initSelectCondition(List<ElementModel> selectElementModelList, LinkFormConditionModel linkFormConditionModel, Map<String, Object> selectConditionMap) {
        // A type "12" element holds rows of child elements in itemsList, and only the last row is
        // searched. Every other element is checked directly. The same map is filled across both
        // calls, so a match found later overwrites the keys of an earlier one.
        if (!Utils.listIsEmpty(selectElementModelList)) {
            for (ElementModel selectElementModel : selectElementModelList) {
                if (selectElementModel.getType().equals("12")) {
                    if (!Utils.listIsEmpty(selectElementModel.getItemsList())) {
                        List<ElementModel> childElementModelList = selectElementModel.getItemsList().get(selectElementModel.getItemsList().size() - 1);
                        if (!Utils.listIsEmpty(childElementModelList)) {
                            for (ElementModel childElementModel : childElementModelList) {
                                initSelectConditionMap(childElementModel, linkFormConditionModel, selectConditionMap);
                            }
                        }
                    }
                } else {
                    initSelectConditionMap(selectElementModel, linkFormConditionModel, selectConditionMap);
                }
            }
        }
    }

    /**
     * Writes the matching element's English name and value into the condition when its id, with
     * any "_calleto_star_child_" suffix removed, equals the condition's selfElementId. A null
     * value writes nothing. A non-null value of another class, or an empty list, writes only
     * elementEnName.
     */
    private void initSelectConditionMap(ElementModel elementModel, LinkFormConditionModel linkFormConditionModel, Map<String, Object> selectConditionMap) {
        String id = elementModel.getId();
        String elementId;
        if (id.contains("_calleto_star_child_")) {
            elementId = id.split("_calleto_star_child_")[0];
        } else {
            elementId = id;
        }
        if (elementId.equals(linkFormConditionModel.getSelfElementId())) {//字段匹配上
            if (elementModel.getDataValue() != null) {
                selectConditionMap.put("elementEnName", elementModel.getElementEnName());
                if (elementModel.getDataValue() instanceof String) {
                    selectConditionMap.put("dataValue", (String) elementModel.getDataValue());
                }
                // The class of the first item decides how the whole list is read: strings are sent
                // as they are, ShowModel items by getId, and anything else as maps by their "id"
                // key.
                if (elementModel.getDataValue() instanceof List) {
                    List dataValue = (List) elementModel.getDataValue();
                    if (!Utils.listIsEmpty(dataValue)) {
                        List<String> selectIdList = new ArrayList<>();
                        if (dataValue.get(0) instanceof String) {
                            selectConditionMap.put("dataValue", (List<String>) elementModel.getDataValue());
                        } else if (dataValue.get(0) instanceof ShowModel) {
                            List<ShowModel> attachmentList = (List<ShowModel>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(attachmentList)) {
                                // Types "5", "9", "20", "16" and "27" send every id; other types
                                // send only the first. For example, items with ids "x" and "y"
                                // give ["x","y"] for type "9" but "x" for type "3".
                                if (elementModel.getType().equals("5")
                                        || elementModel.getType().equals("9")
                                        || elementModel.getType().equals("20")
                                        || elementModel.getType().equals("16")
                                        || elementModel.getType().equals("27")) {
                                    for (ShowModel showModel : attachmentList) {
                                        String itemId = showModel.getId();
                                        selectIdList.add(itemId);
                                    }
                                    selectConditionMap.put("dataValue", selectIdList);
                                } else {
                                    String itemId = attachmentList.get(0).getId();
                                    selectConditionMap.put("dataValue", itemId);
                                }
                            }
                        } else {
                            List<Map<String, Object>> attachmentList = (List<Map<String, Object>>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(attachmentList)) {
                                if (elementModel.getType().equals("5")
                                        || elementModel.getType().equals("9")
                                        || elementModel.getType().equals("20")
                                        || elementModel.getType().equals("16")
                                        || elementModel.getType().equals("27")) {
                                    for (Map<String, Object> map : attachmentList) {
                                        String itemId = map.get("id") + "";
                                        selectIdList.add(itemId);
                                    }
                                    selectConditionMap.put("dataValue", selectIdList);
                                } else {
                                    String itemId = attachmentList.get(0).get("id") + "";
                                    selectConditionMap.put("dataValue", itemId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @Description 方法描述:网络请求
     * @method httpRequest
     */
    public void httpRequest(int page) {
        // Only page 0 does anything. The value is not the page sent, which comes from curPage.
        if (page == 0) {//元素值过滤
            String id = elementModel.getId();
            // The child-form suffix is removed so the server gets the base element id, as in
            // processLinkValue.
            if (id.contains("_calleto_star_child_")) {
                jsonStrMap.put("elementId", id.split("_calleto_star_child_")[0]);
            } else {
                jsonStrMap.put("elementId", id);
            }
            // Cleared first because the list is a field, and conditions from an earlier pick would
            // otherwise be sent again.
            selectCondition.clear();
            if (!Utils.listIsEmpty(elementModel.getElementCompareList())) {
                for (LinkFormConditionModel linkFormConditionModel : elementModel.getElementCompareList()) {
                    Map<String, Object> selectConditionMap = new HashMap<>();
                    // The sibling list is searched before the parent list, so a parent match
                    // overwrites a sibling match for the same condition.
                    initSelectCondition(elementModelList, linkFormConditionModel, selectConditionMap);
                    initSelectCondition(parentElementModelList, linkFormConditionModel, selectConditionMap);
                    if (selectConditionMap.size() != 0) {
                        selectCondition.add(selectConditionMap);
                    }
                }
            }
            // selectCondition becomes a JSON string, which is then put inside jsonStr and
            // serialised again.
            jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
            jsonStrMap.put("opType", elementModel.getOpType());
            jsonStrMap.put("billType", elementModel.getBillType());
            paramsMap.put("pageSize", "20");
            paramsMap.put("pageNo", curPage);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // paramsMap and jsonStrMap are inherited and are not cleared. Every key set above is
            // written again on each call, so those values are current.
            HttpClient httpClient = HttpClient.obtain(mContext, selectUrl, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    // Rows from any earlier pick are dropped first; only a code of "1" with a
                    // non-empty data.page.list fills them again.
                    showDataList1 = new ArrayList<>();
                    // The list is read from data.page.list, and each level is parsed again from
                    // its text. A missing level or any code other than "1" leaves the list empty.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    String dataListStr = pageObject.get("list").toString();
                                    Type type = new TypeToken<List<Map<String, Object>>>() {
                                    }.getType();
                                    showDataList1 = new Gson().fromJson(dataListStr, type);
                                }
                            }
                        }
                    }
                    // An empty result calls no callback, so the listener never learns of this
                    // pick.
                    if (!Utils.listIsEmpty(showDataList1)) {
                        Map<String, Object> dataMap = showDataList1.get(0);
                        processLinkValue(dataMap);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0, true);
        }
    }

    /**
     * @Description 方法描述:网络请求
     * @method httpRequest
     */
    public void httpRequest(String elementId, String dataId, Map<String, Object> dataMap) {
        // These maps are local, unlike the inherited ones, so this post carries only elementId and
        // dataId.
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> jsonStrMap = new HashMap<>();
        jsonStrMap.put("elementId", elementId);
        jsonStrMap.put("dataId", dataId);
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient httpClient = HttpClient.obtain(mContext, Constant.ELEMENT_RELATIVE_CHILD_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = GsonUtils.structureGson(result);
                String code = jsonObject.get("code").getAsString();
                // data is read as a map from child item id to rows and passed on as the child
                // data, next to the row that triggered it. Any other code, or empty data, calls no
                // callback.
                if (code.equals("1")) {
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        String jsonStr = jsonObject.get("data").toString();
                        Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {
                        }.getType();
                        Map<String, List<Map<String, Object>>> dataMap1 = new Gson().fromJson(jsonStr, type);
                        if (layoutOnDateSelectListener != null) {
                            layoutOnDateSelectListener.onDateSelectClick(selectDateStr, dataMap, dataMap1, elementModel);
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
