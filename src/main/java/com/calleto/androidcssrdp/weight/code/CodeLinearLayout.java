/*
 * Builds a form row from a title, an inner code row and a divider, and listens for a broadcast
 * whose action is the element's id. A broadcast with a "SCAN_RESULT" extra puts that text on
 * screen and into the element's value, then posts a query for page 1. The query's conditions come
 * from this form's and the parent form's elements, as set by setElementModelList. The first row
 * returned goes to processLinkValue, which fetches linked child data, builds a show map, or passes
 * the row straight to the listener. The receiver is registered on construction and on attach, and
 * unregistered on detach, with mReceiverTag keeping these calls balanced.
 */
package com.calleto.androidcssrdp.weight.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeLinearLayout extends BaseLinearLayout {

    private Context mContext;
    private TitleRelativeLayout titleRelativeLayout;
    private CodeInnerRelativeLayout codeInnerRelativeLayout;

    /**
     * Its id is the view tag, the broadcast action and, without any child suffix, the elementId in
     * requests; its data value is overwritten by each scan.
     */
    private ElementModel elementModel;

    //接收广播的标记
    private boolean mReceiverTag = false;
    /**
     * Sent as pageNo with a page size of 20. This class never changes it, so every query asks for
     * the first page.
     */
    private int curPage = 1;
    /**
     * Replaced on each response; only its first row is ever used.
     */
    private List<Map<String, Object>> showDataList1 = new ArrayList<>();

    /**
     * Latest scanned text, passed to the listener on every callback; it stays "" until the first
     * scan.
     */
    private String codeDataStr = "";
    //查询条件列表
    private List<Map<String, Object>> selectCondition = new ArrayList<>();
    //自身元素控件列表（数据源刷新必用）
    private List<ElementModel> elementModelList = new ArrayList<>();
    //主表元素控件列表（数据源刷新必用）
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    /**
     * init runs before registration, so the views that the receiver writes to already exist when a
     * broadcast can arrive.
     */
    public CodeLinearLayout(Context context, ElementModel elementModel) {
        super(context);

        this.mContext = context;
        this.elementModel = elementModel;
        init();

        //监听广播
        registerBoradcastReceiver();
    }

    /**
     * 注册
     */
    public void registerBoradcastReceiver() {
        // The flag makes repeated calls from the constructor and onAttachedToWindow register only
        // once.
        if (!mReceiverTag) {   //在注册广播接收器receiver的时候  判断是否已被注册,避免重复多次注册广播
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            // Using the element id as the action means each widget receives only the scans sent to
            // its own id.
            filter.addAction(elementModel.getId());
            // From API 33 a runtime receiver must state whether it is exported;
            // RECEIVER_NOT_EXPORTED stops other apps' broadcasts from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    /**
     * 注销
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag) {   //判断广播是否注册
            // Clearing the flag lets onAttachedToWindow register again if the view is re-attached;
            // otherwise a returning view would stay deaf.
            mReceiverTag = false;   //Important!
            // Unregistering on detach releases the receiver held by the context.
            mContext.unregisterReceiver(broadcastReceiver);   // 注销广播
        }
    }

    /**
     * 绑定
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //监听广播
        registerBoradcastReceiver();
    }

    //广播更新
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
                // Broadcasts without this extra are ignored and leave the text and value
                // unchanged.
                if (intent.getStringExtra("SCAN_RESULT") != null) {
                    codeDataStr = intent.getStringExtra("SCAN_RESULT");
                    codeInnerRelativeLayout.codeTextView.setmTextStr(codeDataStr);
                    // The value is stored before the request, so that if this element is in
                    // elementModelList and named by a compare condition, its new value is what
                    // goes into selectCondition.
                    elementModel.setDataValue(codeDataStr);

                    //请求网络
                    httpRequest(0);
                }
            }
        }
    };

    /**
     * 设置数据源
     *
     * @param elementModelList       控件集合
     * @param parentElementModelList 主表控件集合
     */
    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        // Both lists replace the defaults. Until this is called they are empty, and the query is
        // sent with no conditions.
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init();

        // Tagging with the element id lets the parent find this view through findViewWithTag.
        setTag(elementModel.getId());

        //添加标题布局
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        //添加二维码和编辑框
        codeInnerRelativeLayout = new CodeInnerRelativeLayout(mContext, elementModel);
        addView(codeInnerRelativeLayout);

        //添加间隔布局
        ComDividerView dividerView = new ComDividerView(mContext);
        addView(dividerView);
        dividerView.mearsureWidthWithHeight();

        //初始化显隐(getVisibility()=8表示隐藏,getVisibility()=0表示显示)
        if (elementModel.getIsVisible().equals("1")) {
            // isVisible "1" or isAppVisible "1" hides the row. A row that is still visible is
            // hidden when isFormInnerHide is "0". For example, flags "0", "0", "0" give GONE;
            // flags "0", "0", "1" leave it VISIBLE.
            setVisibility(GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(GONE);
        }
        //显示状态下，表单内隐藏标识为"0"时隐藏控件
        if (getVisibility() == VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0")) {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);

        //设置标题
        titleRelativeLayout.getTitleTextView().setmTextStr(labelTextStr);
    }

    //根据联动表单标识处理联动
    private void processLinkValue(Map<String, Object> dataMap) {
        // A missing flag becomes "", which matches neither linked case, so the row falls to the
        // final branch.
        String isChildForm = "";
        if (dataMap.get("isChildForm") != null) {
            isChildForm = dataMap.get("isChildForm") + "";
        }
        String isMainToChild = "";
        if (dataMap.get("isMainToChild") != null) {
            isMainToChild = dataMap.get("isMainToChild") + "";
        }

        //主表 触发 子表，隐藏展示 即根据从表id请求数据
        if (isMainToChild.equals("1") && isChildForm.equals("0")) {
            // Main-to-child case: the server is asked for the linked child data of this element's
            // base id and the scanned row's id.
            String elementId = elementModel.getId();
            // Child copies carry a suffix. For example, "abc_calleto_star_child_2" becomes "abc",
            // the id the server knows.
            if (elementId.contains("_calleto_star_child_")) {
                elementId = elementId.split("_calleto_star_child_")[0];
            }

            String dataId = "";
            // dataId stays "" unless the row's id, turned into a string, is non-empty.
            if (!Utils.stringIsEmpty(dataMap.get("id") + "")) {
                dataId = dataMap.get("id") + "";
            }

            //触发，并告知选择的数据
            httpRequest(elementId, dataId, dataMap);
        } else if (isMainToChild.equals("0") && isChildForm.equals("1")) {
            //子表 触发 主表，隐藏展示 即直接展示数据
            Map<String, List<Map<String, Object>>> showMap = new HashMap<>();

            //处理控件联动
            if (!Utils.listIsEmpty(elementModel.getRelateShowList())) {
                // Each related-show entry with a child item id gets a one-row list holding the
                // same scanned row. For example, entries "a" and "b" give {a:[row], b:[row]}, and
                // a repeated id overwrites the earlier one.
                for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                    if (!Utils.stringIsEmpty(relateShowModel.getInnChildItemId())) {
                        String elementId = relateShowModel.getInnChildItemId();
                        //联动数据列表
                        List<Map<String, Object>> dataList1 = new ArrayList<>();
                        dataList1.add(dataMap);
                        showMap.put(elementId, dataList1);
                    }
                }
            }

            if (layoutOnCodeSelectListener != null) {
                layoutOnCodeSelectListener.onCodeSelectClick(codeDataStr, dataMap, showMap, elementModel);
            }
        } else {
            //处理控件联动
            if (layoutOnCodeSelectListener != null) {
                // Any other combination of flags sends the row to the listener with no show map.
                layoutOnCodeSelectListener.onCodeSelectClick(codeDataStr, dataMap, null, elementModel);
            }
        }
    }

    //初始化主表/自身条件
    private void initSelectCondition(List<ElementModel> list, LinkFormConditionModel compareModel, Map<String, Object> selectContentMap1) {
        // Type "12" elements hold rows of child elements in getItemsList, and only the last row is
        // searched. Every other element is checked directly.
        if (!Utils.listIsEmpty(list)) {
            for (ElementModel value : list) {
                //表格子集处理
                if (value.getType().equals("12")) {
                    if (!Utils.listIsEmpty(value.getItemsList())) {
                        List<ElementModel> innerList1 = value.getItemsList().get(value.getItemsList().size() - 1);
                        if (!Utils.listIsEmpty(innerList1)) {
                            for (ElementModel elementModel1 : innerList1) {
                                initSelectConditionMap(elementModel1, compareModel, selectContentMap1);
                            }
                        }
                    }
                } else {
                    initSelectConditionMap(value, compareModel, selectContentMap1);
                }
            }
        }
    }

    //初始化搜索条件Map
    private void initSelectConditionMap(ElementModel value, LinkFormConditionModel compareModel, Map<String, Object> selectContentMap1) {
        // The child suffix is stripped so that copies match the condition's selfElementId.
        String id = value.getId();
        if (id.contains("_calleto_star_child_")) {
            id = id.split("_calleto_star_child_")[0];
        }
        if (id.equals(compareModel.getSelfElementId())) {
            //条件尚未写入且当前控件已被赋值时写入Map
            if (selectContentMap1.get("elementEnName") == null && value.getDataValue() != null) {
                selectContentMap1.put("elementEnName", value.getElementEnName());
                if (value.getDataValue() instanceof String) {
                    selectContentMap1.put("dataValue", (String) value.getDataValue());
                }
                if (value.getDataValue() instanceof List) {
                    List list = (List) value.getDataValue();
                    if (!Utils.listIsEmpty(list)) {
                        List<String> dataList1 = new ArrayList<>();
                        // The first list item decides the item type. String lists are passed
                        // through as they are.
                        if (list.get(0) instanceof String) {
                            selectContentMap1.put("dataValue", (List<String>) value.getDataValue());
                        } else if (list.get(0) instanceof ShowModel) {
                            List<ShowModel> list1 = (List<ShowModel>) value.getDataValue();
                            if (!Utils.listIsEmpty(list1)) {
                                // Types "5", "9", "20", "16" and "27" send every selected id; the
                                // others send only the first. For example, [A(id "x"), B(id "y")]
                                // gives ["x","y"] for type "5" and "x" for type "3".
                                if (value.getType().equals("5") || value.getType().equals("9")
                                        || value.getType().equals("20") || value.getType().equals("16")
                                        || value.getType().equals("27")) {
                                    for (ShowModel showModel : list1) {
                                        dataList1.add(showModel.getId());
                                    }
                                    selectContentMap1.put("dataValue", dataList1);
                                } else {
                                    selectContentMap1.put("dataValue", list1.get(0).getId());
                                }
                            }
                        } else {
                            // Any first item that is neither a String nor a ShowModel is treated
                            // as a map, and each entry's "id" is read from it.
                            List<Map<String, Object>> list1 = (List<Map<String, Object>>) value.getDataValue();
                            if (!Utils.listIsEmpty(list1)) {
                                if (value.getType().equals("5") || value.getType().equals("9")
                                        || value.getType().equals("20") || value.getType().equals("16")
                                        || value.getType().equals("27")) {
                                    for (Map<String, Object> dataMap : list1) {
                                        dataList1.add(dataMap.get("id") + "");
                                    }
                                    selectContentMap1.put("dataValue", dataList1);
                                } else {
                                    selectContentMap1.put("dataValue", list1.get(0).get("id") + "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 本表数据请求
     */
    public void httpRequest(int isAllReq) {
        // Only isAllReq 0 sends a request; any other value does nothing.
        if (isAllReq == 0) {
            //添加数据源
            if (elementModel.getId().contains("_calleto_star_child_")) {
                // jsonStrMap and paramsMap are not local, so they keep their values between calls;
                // each key here is overwritten on every request.
                jsonStrMap.put("elementId", elementModel.getId().split("_calleto_star_child_")[0]);
            } else {
                jsonStrMap.put("elementId", elementModel.getId());
            }

            // Cleared so that conditions from an earlier scan do not pile up.
            selectCondition.clear();
            //先获取自身条件
            if (!Utils.listIsEmpty(elementModel.getElementCompareList())) {
                for (LinkFormConditionModel compareMode : elementModel.getElementCompareList()) {
                    //条件Map
                    Map<String, Object> selectContentMap = new HashMap<>();
                    // The self list and the parent list fill the same map, one map per compare
                    // condition.
                    initSelectCondition(elementModelList, compareMode, selectContentMap);
                    initSelectCondition(parentElementModelList, compareMode, selectContentMap);

                    // An empty map means no element matched this condition, so it is left out.
                    if (selectContentMap.size() != 0) {
                        selectCondition.add(selectContentMap);
                    }
                }
            }

            // The condition list is serialized to a string and nested inside jsonStr, which is
            // serialized again.
            jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
            paramsMap.put("pageSize", "20");
            paramsMap.put("pageNo", curPage);

            jsonStrMap.put("opType", elementModel.getOpType());
            jsonStrMap.put("billType", elementModel.getBillType());

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.ELEMENT_RELATIVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    // Reset first, so a response with an unexpected code or no list leaves no rows
                    // from the previous scan.
                    showDataList1 = new ArrayList<>();
                    JsonObject bodyObject = GsonUtils.structureGson(json);
                    // Rows are read only when code is "1", from data.page.list.
                    if (bodyObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(bodyObject.get("data"))) {
                            JsonObject jsonObject1 = GsonUtils.structureGson(bodyObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(jsonObject1.get("page"))) {
                                JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("page").toString());

                                if (!Utils.jsonElementIsEmpty(jsonObject2.get("list"))) {
                                    String listStr = jsonObject2.get("list").toString();
                                    Type userListType = new TypeToken<List<Map<String, Object>>>() {
                                    }.getType();
                                    // showDataList1 is filled only when the response carries a
                                    // list. Otherwise it stays empty and nothing is linked below.
                                    showDataList1 = new Gson().fromJson(listStr, userListType);
                                }
                            }
                        }
                    }

                    //取数据源第一项赋值，再与当前控件同步和联动表单触发
                    if (!Utils.listIsEmpty(showDataList1)) {
                        // Only the first returned row drives the linkage.
                        Map<String, Object> dataMap = showDataList1.get(0);
                        processLinkValue(dataMap);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    /**
     * 联动表单数据请求
     *
     * @param elementId 元素id
     * @param dataId    默认first数据源id
     */
    public void httpRequest(String elementId, String dataId, Map<String, Object> dataMap) {
        // A fresh local map is used here, unlike httpRequest(int), so no keys carry over from
        // earlier calls.
        Map<String, Object> paramsMap = new HashMap<>();

        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("elementId", elementId);
        searchMap.put("dataId", dataId);

        paramsMap.put("jsonStr", GsonUtils.objectToString(searchMap));

        HttpClient.obtain(mContext, Constant.ELEMENT_RELATIVE_CHILD_URL, paramsMap, new HttpClient.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                JsonObject bodyObject = GsonUtils.structureGson(json);
                if (bodyObject.get("code").getAsString().equals("1")) {
                    if (!Utils.jsonElementIsEmpty(bodyObject.get("data"))) {
                        String jsonStr = bodyObject.get("data").toString();
                        Type userListType = new TypeToken<Map<String, List<Map<String, Object>>>>() {
                        }.getType();
                        // The response maps element ids to their rows. It reaches the listener
                        // together with the scanned text and the row that started the request.
                        Map<String, List<Map<String, Object>>> showMap = new Gson().fromJson(jsonStr, userListType);
                        if (layoutOnCodeSelectListener != null) {
                            layoutOnCodeSelectListener.onCodeSelectClick(codeDataStr, dataMap, showMap, elementModel);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }).sendPost(0, true);
    }
}
