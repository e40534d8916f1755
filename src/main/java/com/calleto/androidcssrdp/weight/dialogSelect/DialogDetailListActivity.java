/*
 * Shows the data rows of the form linked to one form element and lets the user pick one row or
 * several, then hands the choice back to the screen that opened it. initViews reads the element
 * from DataHolder and turns values of other elements into selectCondition entries. It then calls
 * httpRequest(0) to load the form's operations, filter conditions and show fields, and that
 * request chains into httpRequest(1) for the paged rows. Sorting, filtering and pull-to-refresh
 * reset curPage, clear showDataList and call httpRequest(1) again, all sharing filterMap as the
 * request body. A selection is returned either by building it from the loaded rows (attribute "1")
 * or through httpRequest(2), then sent by setResult or by a broadcast before the activity
 * finishes.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DefindSetTypeEnum;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.LinkFormConditionModel;
import com.calleto.androidcssrdp.entity.RelateShowModel;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.TotalElementModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.FormFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.otherWeight.TotalValueDialog;
import com.calleto.androidcssrdp.utils.BigDecimalUtils;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.NumberToCNUtils;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for row taps, refresh and load-more gestures, the sort popup, the filter
 * popup and the toolbar clicks. Every one of these paths that changes the query ends in
 * httpRequest.
 */
public class DialogDetailListActivity extends BaseActivityWithBackHome implements BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, SortPopupWindow.OnPopItemClickListerer,  View.OnClickListener, FormFilterPopupWindow.OnFiterSureClickListener {
    @BindView(R.id.back_home_layout)
    LinearLayout backHomeLayout;
    @BindView(R.id.show_list)
    ListView showLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    /**
     * Set once in initViews from the element's data type: "1" when it is "5", otherwise "0". It is
     * sent with the init request and handed to the filter popup with the conditions.
     */
    private String billType; //单据类型，0-表单，1-单据
    private SortPopupWindow sortPopupWindow;
    /**
     * Created on the first showFilterPop call and reused afterwards, so it keeps the condition
     * list it was given then.
     */
    public FormFilterPopupWindow  filterPopupWindow;
    //表单对象
    private String formId,formName; //表单信息

    /**
     * Replaced by the "operationList" of the init response; initOp turns it into the URLs held in
     * formMethod.
     */
    private List<SelectOperation> operationList = new ArrayList<>(); //操作列表
    private FormMethod formMethod;
    /**
     * Filled from the init response and passed to the filter popup when the popup is first
     * created.
     */
    private List<ElementModel> conditionList = new ArrayList<>(); //筛选条件列表
    private List<FormShowFiled> showFieldList = new ArrayList<>(); //显示字段列表
    /**
     * Rows loaded so far across all pages. Each row is a map of field values plus "id_" and the
     * "isCheck" flag this class writes, "0" for chosen and "1" for not chosen.
     */
    private List<Map<String, Object>> showDataList = new ArrayList<>(); //显示数据列表

    /**
     * curPage counts from 1 and is sent as pageNo. totalPageNum comes from the "allPage" of the
     * last list response and bounds load-more.
     */
    private int curPage = 1, totalPageNum = 0;
    @BindView(R.id.sort_layout)
    LinearLayout sortLayout;
    @BindView(R.id.sort_iv1)
    ImageView sortIv;
    @BindView(R.id.sort_tv)
    TextView sortTv;

    @BindView(R.id.filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.filter_iv1)
    ImageView filterIv;
    @BindView(R.id.filter_tv)
    TextView filterTv;

    @BindView(R.id.total_layout)
    LinearLayout totalLayout;
    @BindView(R.id.filter_root_layout)
    LinearLayout filterRootLayout;
    /**
     * Built by initSortData after the init response. Each Sort's flag is 0 when unused, 1 for
     * ascending and -1 for descending.
     */
    private List<Sort> sortNameList = new ArrayList<>(); //排序字段列表
    /**
     * Request body for list and convert requests. Keys such as orderBy and the filter popup's
     * fields stay in it once set, so every later request carries them.
     */
    private Map<String, Object> filterMap = new HashMap<>(); //筛选条件

    private DialogFormListAdapter dialogFormListAdapter;
    /**
     * Same value as formId. It is added to the list request only when it is not empty.
     */
    private String dataSourceId;//初始化传入的id值


    /**
     * Returns the instance most recently assigned in initViews, or null if no instance has run
     * initViews yet.
     */
    public static DialogDetailListActivity getActivity() {
        return formListActivity;
    }

    private ElementModel elementModel;
    private String elementModelId;

    private List<ElementModel> elementModelList = new ArrayList<>();
    /**
     * One map per linked comparison for which a value was found. It is serialized to JSON and sent
     * as "selectCondition" with each list and convert request.
     */
    private List<Map<String, Object>> selectCondition = new ArrayList<>();
    /**
     * Overwritten from the list and convert responses and copied unchanged into the result intent.
     */
    private String isChildForm = "",isMainToChild= "";//是否提交的是子表 0-不是
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    /**
     * Chosen rows' "id_" values as strings. The caller may seed it through the "selectValued"
     * extra, and rows whose id matches are shown as chosen.
     */
    public List<String> selectValued = new ArrayList<>(); //选择值
    /**
     * The chosen row maps themselves. getRelativeDataSourceData builds its result from these, not
     * from selectValued.
     */
    public List<Map<String, Object>> selectMap = new ArrayList<>(); //选择值
    /**
     * SharedPreferences file that keeps running per-page totals between page loads.
     */
    private static String FORMTOTALVALUE = "FormTotalValue";
    /**
     * Total definitions keyed by name, taken from "selectDefindRowList". It is replaced only when
     * a response contains that field.
     */
    private Map<String, String> selectDefindRowMap = new HashMap<>(); //合计
    private TotalValueDialog totalValueDialog;
    private List<TotalElementModel> totalElementModelList = new ArrayList<>(); //合计显示列表
    /**
     * Defaults to "1" unless the intent supplies it, and is sent only with the convert request.
     */
    private String isSubformMultiple = "1";  //是否允许选择多个关联数据
    /**
     * Set from the list response. "1" makes confirming build the result locally instead of calling
     * the convert request.
     */
    private String attribute = ""; //属性 1-表示【关联数据源】选择值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        // Stored statically so getActivity can reach this screen from elsewhere.
        formListActivity = this;
        // The confirm text starts hidden and is shown below only in the multi-choice mode; the add
        // and share icons stay hidden until initOp finds a save operation.
        rightTv.setVisibility(View.GONE);
        rightTv.setText("确定");
        rightIv.setVisibility(View.GONE);
        backHomeLayout.setVisibility(View.GONE);
        rightSortIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightFilterIv.setImageResource(R.mipmap.icon_share);
        rightFilterLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        commIv.setVisibility(View.GONE);
        rightFilterIv.setVisibility(View.GONE);
        rightSortIv.setVisibility(View.GONE);
        totalLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        // The custom header view holder drives the pull-to-refresh and load-more animations of
        // bgaRefreshLayout.
        BGACalletoRefreshViewHolder refreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        Utils.setListEmptyView(context, showLv, 6);
        // The caller must store the element under "elementModel" before starting this screen; the
        // calls below dereference it without a null check, as they do getDataType, getIsMultiple
        // and getType.
        elementModel = (ElementModel) DataHolder.getInstance().getData("elementModel");
        formId = elementModel.getLinkFormId();
        if (elementModel.getDataType().equals("5")) {
            billType = "1";
        } else {
            billType = "0";
        }
        // The linked form id is both the form being queried and the dataSourceId sent with each
        // list request.
        dataSourceId = elementModel.getLinkFormId();

        // With isMultiple "0" several rows can be toggled and the confirm text commits them.
        // Otherwise a single tap on a row commits at once, so no confirm button is shown.
        if (elementModel.getIsMultiple().equals("0")) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
        formName = elementModel.getLinkFormName();
        titleBarNameTv.setText(formName);
        // Presence is tested with getSerializableExtra but the value is read with getStringExtra,
        // so the extra must be a String or the read yields null.
        if (getIntent().getSerializableExtra("isSubformMultiple") != null) {
            isSubformMultiple = getIntent().getStringExtra("isSubformMultiple");
        }
        // The passed list replaces the empty default and marks matching rows as chosen when rows
        // load.
        if (getIntent().getSerializableExtra("selectValued") != null) {
            selectValued = (List<String>) getIntent().getSerializableExtra("selectValued");
        }
        // Both element lists are optional. They are only searched for the current values that
        // linked conditions refer to.
        if (DataHolder.getInstance().getData("elementModelList") != null) {
            elementModelList = (List<ElementModel>) DataHolder.getInstance().getData("elementModelList");
        }
        if (DataHolder.getInstance().getData("parentElementModelList") != null) {
            parentElementModelList = (List<ElementModel>) DataHolder.getInstance().getData("parentElementModelList");
        }
        // For a type "12" element with a subCheckElementId the request targets that lowest-level
        // id. Otherwise the "_calleto_star_child_" suffix is cut off so child-table copies share
        // the base element id.
        if (elementModel.getType().equals("12") && !Utils.stringIsEmpty(elementModel.getSubCheckElementId())) {
            //ID值变成最下级subCheckElementId
            elementModelId = elementModel.getSubCheckElementId();
        } else if (elementModel.getId().contains("_calleto_star_child_")) {
            elementModelId = elementModel.getId().split("_calleto_star_child_")[0];
        } else {
            elementModelId = elementModel.getId();
        }
        // elementId is written again before every list and convert request; the value set here is
        // the same one.
        filterMap.put("elementId", elementModelId);
        //引用 条件中的参数
        if (!Utils.listIsEmpty(elementModel.getElementCompareList())) {
            // Both lists fill the same map, so for the same keys a match in parentElementModelList
            // overwrites one found in elementModelList.
            for (LinkFormConditionModel linkFormConditionModel : elementModel.getElementCompareList()) {
                Map<String, Object> conditionMap = new HashMap<>();
                initSelectCondition(elementModelList, linkFormConditionModel, conditionMap);
                initSelectCondition(parentElementModelList, linkFormConditionModel, conditionMap);
                // A comparison whose element has no value in either list adds nothing, so the
                // server receives only conditions that have a value.
                if (conditionMap.size() != 0) {
                    selectCondition.add(conditionMap);
                }
            }
        }
        // Stored as a JSON string because the whole filterMap is serialized again into "jsonStr".
        filterMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
        // Page 1 and an empty list are the start state; rows are requested only after the init
        // call succeeds, since httpRequest(0) chains into httpRequest(1).
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }


    //初始化 引用条件中的值
    private void initSelectCondition(List<ElementModel> dataElementList, LinkFormConditionModel linkFormConditionModel, Map<String, Object> conditionMap) {
        // An empty or null list is skipped, leaving conditionMap as it was.
        if (!Utils.listIsEmpty(dataElementList)) {
            for (ElementModel elementModel : dataElementList) {
                // For a type "12" element only its last inner row is searched. With itemsList
                // holding three rows, only the elements at index 2 are checked.
                if (elementModel.getType().equals("12")) { //明细表,只取最下级数据
                    if (!Utils.listIsEmpty(elementModel.getItemsList())) {
                        List<ElementModel> elementList1 = elementModel.getItemsList().get(elementModel.getItemsList().size() - 1);
                        if (!Utils.listIsEmpty(elementList1)) {
                            for (ElementModel elementModel1 : elementList1) {
                                initSelectConditionMap(elementModel1, linkFormConditionModel, conditionMap);
                            }
                        }
                    }
                } else {
                    initSelectConditionMap(elementModel, linkFormConditionModel, conditionMap);
                }
            }
        }
    }

    //引用条件中的值
    private void initSelectConditionMap(ElementModel elementModel, LinkFormConditionModel linkFormConditionModel, Map<String, Object> conditionMap) {
        // Copies inside child tables carry the "_calleto_star_child_" suffix; cutting at it,
        // "abc_calleto_star_child_2" becomes "abc", so a copy matches the condition's
        // selfElementId.
        String elementId = elementModel.getId();
        if (elementModel.getId().contains("_calleto_star_child_")) { //子表处理
            elementId = elementModel.getId().split("_calleto_star_child_")[0];
        }
        // Only the element that the condition names feeds this map; every other element leaves it
        // unchanged.
        if (elementId.equals(linkFormConditionModel.getSelfElementId())) { //元素ID值
            // A null value adds nothing, not even elementEnName, so the condition can end up empty
            // and be dropped by the caller.
            if (elementModel.getDataValue() != null) {
                conditionMap.put("elementEnName", elementModel.getElementEnName()); //值
                // A plain string value is sent unchanged as dataValue.
                if (elementModel.getDataValue() instanceof String) {
                    String value =  (String) elementModel.getDataValue();
                    conditionMap.put("dataValue", value); //值
                }
                if (elementModel.getDataValue() instanceof List) { //保存id
                    List dd = (List) elementModel.getDataValue();
                    if (!Utils.listIsEmpty(dd)) {
                        List<String> tempList = new ArrayList<>();
                        // The element kind of a list value is judged from its first entry only;
                        // the whole list is then cast to that kind.
                        if (dd.get(0) instanceof String) {
                            List<String> value = (List<String>) elementModel.getDataValue();
                            conditionMap.put("dataValue", value); //值
                        } else if (dd.get(0) instanceof ShowModel) {
                            List<ShowModel> showModelList = (List<ShowModel>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(showModelList)) {

                                // For types "5", "9", "20", "16" and "27" every id is sent as a
                                // list; any other type sends only the first entry's id.
                                if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20")
                                        || elementModel.getType().equals("16") || elementModel.getType().equals("27")) {

                                    for (ShowModel showModel : showModelList) {
                                        tempList.add(showModel.getId());
                                    }
                                    conditionMap.put(elementModel.getElementEnName(), tempList);
                                } else {
                                    // Only the first ShowModel counts here; later entries are
                                    // ignored.
                                    conditionMap.put(elementModel.getElementEnName(), showModelList.get(0).getId());
                                }
                            }
                        } else {
                            // Entries that are neither strings nor ShowModel are read as maps with
                            // an "id" key.
                            List<Map<String, Object>> showModelList = (List<Map<String, Object>>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(showModelList)) {
                                if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20")
                                        || elementModel.getType().equals("16") || elementModel.getType().equals("27")) {
                                    for (Map<String, Object> showModel : showModelList) {
                                        // Concatenating with "" turns each id, whatever its type,
                                        // into its string form; a missing id becomes "null".
                                        tempList.add(showModel.get("id")+"");
                                    }
                                    conditionMap.put("dataValue", tempList); //值
                                } else {
                                    conditionMap.put("dataValue", showModelList.get(0).get("id")+""); //值
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onRightTvClick() {
        // Confirm for the multi-choice mode, taking the same two paths as a single tap in single
        // mode.
        if (attribute.equals("1")) {
            getRelativeDataSourceData();
        } else {
            httpRequest(2);
        }
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        // Opens the add screen for the linked form with the URLs collected by initOp; formMethod
        // is still null if the init request has not yet succeeded.
        Intent intent = new Intent(context, FormAddActivity.class);
        intent.putExtra("formId", formId);
        intent.putExtra("formName", formName);
        intent.putExtra("formMethod", formMethod); //表单操作接口列表
        intent.putExtra("moduleFlag", 0); //0是表单法 1是单据法
        startActivity(intent);
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static DialogDetailListActivity formListActivity;

    /**
     * 填充排序名称
     */
    private void initSortData() {
        // Appends to sortNameList without clearing it, so it relies on running once, after each
        // init response.
        for (FormShowFiled formShowFiled : showFieldList) {
            if (formShowFiled.getIsSort().equals("0")) { //表示数据允许排序
                // The label wraps the Chinese field name; elementEnName becomes the orderBy
                // column.
                sortNameList.add(new Sort("按" + formShowFiled.getElementCnName() + "排序", 0, formShowFiled.getElementEnName()));
            }
        }
    }

    /**
     * The popup is created once; the same sortNameList is set each time, so the chosen sort and
     * its direction show again on reopening.
     */
    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 3, this);
        }
        sortPopupWindow.setSortTv(sortTv,  R.color.c_FF9000,R.color.c_A4A4A3);
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        // The list passed in is the one whose flags onPopItemClickListerer changes.
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(filterRootLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an item cycles its flag 0 to 1, then between -1 and 1, and sets every other item
        // to 0. Tapping item 2 three times gives ascending, descending, then ascending again.
        Sort sort;
        for (int i = 0; i < sortNameList.size(); i++) {
            sort = sortNameList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    sort.flag = 1;
                } else if (sort.flag == 1) {
                    sort.flag = -1;
                } else if (sort.flag == -1) {
                    sort.flag = 1;
                }
            } else {
                sort.flag = 0;
            }
        }
        // After the loop the tapped item's flag is never 0, so it is either 1 or -1.
        sort = sortNameList.get(position);
        if (sort.flag == 1) { //升序
            filterMap.put("orderBy", sort.engName + " asc");
        } else { //降序
            filterMap.put("orderBy", sort.engName + " desc");
        }
        //请求数据
        curPage = 1;
        showDataList.clear();
        httpRequest(1);
    }

    public void showFilterPop() {
        // setConditionList runs only when the popup is made, so opening it before the init
        // response gives it the initial empty list.
        if (filterPopupWindow == null) {
            filterPopupWindow = new FormFilterPopupWindow(context, filterIv, 0, this);
            filterPopupWindow.setConditionList(conditionList, billType);
        }
        filterPopupWindow.setFiterTv(filterTv,R.color.c_FF9000,R.color.c_A4A4A3);
        filterPopupWindow.showPopupWindow(filterRootLayout);
    }


    @Override
    public void onFiterSureClick(Map<String, Object> filterFieldMap) {
        // Fields are merged, not replaced, so keys the popup does not return keep their earlier
        // values. The list reloads from page 1 even when the map is null or empty.
        if (filterFieldMap != null && filterFieldMap.size() != 0) {
            filterMap.putAll(filterFieldMap);
        }
        //请求数据
        curPage = 1;
        showDataList.clear();
        httpRequest(1);
    }


    @Override
    public void onClick(View v) {
        // Each of the three header areas opens its own popup or dialog; the totals area appears
        // only when the list response supplied totals.
        switch (v.getId()) {
            case R.id.sort_layout:
                showSortPop();
                break;
            case R.id.filter_layout:
                showFilterPop();
                break;
            case R.id.total_layout:
                showTotalValueDialog();
                break;
        }
    }


    private void setListAdapter() {
        // In multi-choice mode the confirm text shows the count, so three chosen ids give "确定(3)".
        if (elementModel.getIsMultiple().equals("0")) {
            if (Utils.listIsEmpty(selectValued)) {
                rightTv.setText("确定");
            } else {
                rightTv.setText("确定("+selectValued.size()+")");
            }
        }

        // The adapter is made once. Later calls pass the current list objects again, because the
        // init response replaces showFieldList with a new list.
        if (dialogFormListAdapter == null) {
            dialogFormListAdapter = new DialogFormListAdapter(context);
            dialogFormListAdapter.setData(showDataList);
            dialogFormListAdapter.setIsMultiple(elementModel.getIsMultiple());
            dialogFormListAdapter.setShowFieldList(showFieldList);
            dialogFormListAdapter.setOnItemChildClickListener(this);
            showLv.setAdapter(dialogFormListAdapter);
        } else {
            dialogFormListAdapter.setData(showDataList);
            dialogFormListAdapter.setIsMultiple(elementModel.getIsMultiple());
            dialogFormListAdapter.setShowFieldList(showFieldList);
            dialogFormListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * item 子布局的事件
     *
     * @param parent
     * @param childView
     * @param position
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes showDataList, the same list the adapter was given.
        Map<String, Object> dataMap = showDataList.get(position);
        if (childView.getId() == R.id.content_root_layout) { //列表数据改变事件
            if (elementModel.getIsMultiple().equals("0")) {//多选
                // A row with no flag counts as not chosen, so the first tap on it chooses it.
                if (dataMap.get("isCheck") == null || dataMap.get("isCheck").equals("1")) { //未选中则选中
                    dataMap.put("isCheck", "0");
                } else {
                    dataMap.put("isCheck", "1");
                }
                // The selection is rebuilt from the loaded rows only, so seeded ids whose rows are
                // not loaded drop out after the first tap.
                selectValued.clear();
                selectMap.clear();
                for (Map<String, Object> map : showDataList) {
                    if (map.get("isCheck") != null && map.get("isCheck").equals("0")) {
                        selectValued.add(map.get("id_")+"");
                        selectMap.add(map);
                    }
                }
                setListAdapter();
            } else {
                // Single mode keeps exactly the tapped row and confirms straight away, without a
                // separate confirm step.
                selectValued.clear();
                selectMap.clear();
                selectValued.add(dataMap.get("id_")+"");
                selectMap.add(dataMap);
                // Same branch as onRightTvClick, so a tap and the confirm button return data the
                // same way.
                if (attribute.equals("1")) {
                    getRelativeDataSourceData();
                } else {
                    httpRequest(2);
                }
            }
        }
    }

    /**
     * 开始刷新数据
     *
     * @param bgaRefreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Clearing before the request and pushing the empty list to the adapter keeps rows of the
        // old query from showing while page 1 loads.
        curPage = 1;
        showDataList.clear(); //初始化
        setListAdapter();
        httpRequest(1);
    }


    /**
     * 开始加载更多
     *
     * @param bgaRefreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page number is raised before the check. With totalPageNum 3 and curPage 3, curPage
        // becomes 4, no request is made, and false tells the layout that nothing is loading.
        curPage++;
        if (curPage <= totalPageNum) { //加载下一页数据
            httpRequest(1);
            return true;
        } else { //没有更多数据
            // The load-more indicator is ended here because no request is made whose onFinish
            // would end it.
            this.bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }


    /**
     * 处理展示字段：图片字段挪到最后，独占一行的字段依次设置位置 0、1
     */
    private void initShowField() {
        // An empty or null field list is left untouched.
        if (!Utils.listIsEmpty(showFieldList)) {
            FormShowFiled formShowFiled1 = null;
            for (FormShowFiled formShowFiled : showFieldList) {
                // Only the first type "25" field is taken. The loop breaks right after remove, so
                // the list is not iterated again after the change.
                if (formShowFiled.getType().equals("25")) { //图片
                    formShowFiled1 = formShowFiled;
                    showFieldList.remove(formShowFiled);
                    break;
                }
            }

            // Fields with layout "1" get positions that alternate 0, 1, 0; three such fields get
            // 0, 1 and 0, and all other fields get -1.
            int position = 0;
            for (FormShowFiled formShowFiled : showFieldList) {
                if (formShowFiled.getLayout().equals("1")) { //独占1行
                    formShowFiled.setPosition(position);
                    if (position == 0) { //第一个独占1行
                        position = 1;
                    } else { //重新从0开始计数
                        position = 0;
                    }
                } else {
                    formShowFiled.setPosition(-1);
                }
            }
            // Appending the removed field makes it the last field the adapter sees.
            if (formShowFiled1 != null) { //将图片 挪到最后
                showFieldList.add(formShowFiled1);
            }
        }
    }

    //初始化操作列表
    private void initOp() {
        // A new FormMethod is made on each call, so only URLs found in the current operationList
        // are set.
        formMethod = new FormMethod();
        //获取操作列表中不同的操作名称
        String splitUrl, uri;

        // Each operation is matched on its English name; if two share a name, the later one's URL
        // is kept.
        for (SelectOperation operationModel : operationList) {
            splitUrl = operationModel.getCallMethod();
            // The URL is Constant.PRIVATE_URL followed by the part that Utils.subStringLast
            // returns from callMethod.
            uri = Constant.PRIVATE_URL + Utils.subStringLast(splitUrl);
            if (operationModel.getOperateEnName().equals("saveOp")) { //保存
                formMethod.setSaveURL(uri);
                // The add icon is shown only when the form offers a save operation.
                rightSortIv.setVisibility(View.VISIBLE);
            }
            if (operationModel.getOperateEnName().equals("updateOp")) { //编辑
                formMethod.setUpdateURL(uri);
            }
            // Without a select operation the list request stops at its guard and no rows are ever
            // loaded.
            if (operationModel.getOperateEnName().equals("selectOp")) { //查询
                formMethod.setSelectURL(uri);
            }
            if (operationModel.getOperateEnName().equals("deleteOp")) { //删除
                formMethod.setDeleteURL(uri);
            }
            if (operationModel.getOperateEnName().equals("enableOp")) { //启用
                formMethod.setEnableURL(uri);
            }
            if (operationModel.getOperateEnName().equals("disableOp")) { //禁用
                formMethod.setDisableURL(uri);
            }
            if (operationModel.getOperateEnName().equals("detailOp")) { //详情
                formMethod.setDetailURL(uri);
            }
        }
    }

    /**
     * The dialog is made once; its row click does nothing, and cancel only closes it.
     */
    private void showTotalValueDialog() {
        if (totalValueDialog == null) {
            totalValueDialog = new TotalValueDialog(context);
            totalValueDialog.setOnCancleOnclickListener(new TotalValueDialog.OnCancleOnclickListener() {
                @Override
                public void onCancleClick() {
                    totalValueDialog.dismiss();
                }
            });
            totalValueDialog.setOnContentOnclickListener(new TotalValueDialog.OnContentOnclickListener() {
                @Override
                public void onContentClick(int position) {
                }
            });
        }
        // Set on each opening with the list that calcTotalValue refills, so it shows the totals of
        // the latest response.
        totalValueDialog.setDataList(totalElementModelList);
        totalValueDialog.show();
    }

    //处理合计数据
    private void calTotalValue() {
        // The list is rebuilt from selectDefindRowMap on every list response, so it always follows
        // the latest totals.
        totalElementModelList.clear();
        TotalElementModel totalElementModel;
        // Identity keys map each parsed model back to the map key it came from, whatever equals or
        // hashCode TotalElementModel has.
        Map<TotalElementModel, String> totalKeyMap = new IdentityHashMap<>();
        for (Map.Entry<String, ?> entry : selectDefindRowMap.entrySet()) {
            Object map = entry.getValue();
            // Each entry is turned into a TotalElementModel by a JSON round trip through Gson.
            totalElementModel = GsonUtils.stringToObject(GsonUtils.objectToString(map), TotalElementModel.class);
            totalElementModelList.add(totalElementModel);
            totalKeyMap.put(totalElementModel, entry.getKey());
        }
        // Totals are ordered by itemSort read as an integer, smallest first.
        Collections.sort(totalElementModelList, new Comparator<TotalElementModel>() {
            @Override
            public int compare(TotalElementModel t1, TotalElementModel t2) {
                return Utils.stringToInt(t1.getItemSort()) - Utils.stringToInt(t2.getItemSort());
            }
        });
        for (TotalElementModel totalElementModel1 : totalElementModelList) {
            // Fixed values and whole-data totals come computed from the server, so showValue is
            // shown unchanged.
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.FIXEDVALUE.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.ALLPAGESUM.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.ALLPAGEAVG.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.ALLPAGEMAX.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.ALLPAGEMIN.getCode())) {
                totalElementModel1.setRealShowValue(totalElementModel1.getShowValue()); //真实显示值
            }
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())
                    || totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) {//当前页合计、当前页平均、当前页最大、当前页最小
                // The key joins the set type and the entry's map key, so two per-page totals with
                // the same type keep separate stored values.
                calCurPageValue(totalElementModel1.getSetType() + totalKeyMap.get(totalElementModel1), totalElementModel1);
            }
        }
    }

    /**
     * 小计处理：当前页合计、当前页平均、当前页最大、当前页最小
     *
     * @param setType
     * @param totalElementModel1
     */
    private void calCurPageValue(String setType, TotalElementModel totalElementModel1) {
        // format is read as the number of decimal places used for sums and averages.
        int scale = Utils.stringToInt(totalElementModel1.getFormat()); //保存小数点位数
        String tempValue = "";
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // curPage tells how many pages have been loaded so far, which the running totals rely on;
        // refresh, sort and filter all reset it to 1.
        if (curPage == 1) {
            // Page 1 stores the raw value and replaces whatever an earlier load left under this
            // key; the server's showValue is shown as it is.
            sharedPreferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE, setType, totalElementModel1.getValue());
            totalElementModel1.setRealShowValue(totalElementModel1.getShowValue());
        } else {
            // The stored value is keyed by the setType argument, which the caller makes unique for
            // each total item.
            tempValue = sharedPreferencesUtils.fetchCommSharedPreferences(FORMTOTALVALUE, setType); //取出之前储存的值
            // The stored value is kept separately because the average branch needs it while
            // tempValue holds the result.
            String lastTempValue = tempValue;
            // For sums the stored running sum and this page's value are added and rounded to
            // scale: stored 100 plus page 50 gives 150.
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())) { //当前页合计
                tempValue = BigDecimalUtils.add(tempValue, totalElementModel1.getValue(), scale);
            }
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())) { //当前页平均
                // The stored value is the running sum of the page values, and the shown value is
                // that sum divided by the number of loaded pages. Pages with 10, 20 and 30 give 15
                // after page 2, then 20 after page 3.
                lastTempValue = BigDecimalUtils.add(lastTempValue, totalElementModel1.getValue(), -1);
                tempValue = BigDecimalUtils.div(lastTempValue, curPage + "", scale);
            }
            // Maximum keeps the larger of the stored value and this page's value, and minimum
            // below keeps the smaller.
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())) { //当前页最大
                tempValue = BigDecimalUtils.compareBetween(lastTempValue, totalElementModel1.getValue()) > 0 ? lastTempValue : totalElementModel1.getValue();
            }
            if (totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) { //当前页最小
                tempValue = BigDecimalUtils.compareBetween(lastTempValue, totalElementModel1.getValue()) > 0 ? totalElementModel1.getValue() : lastTempValue;
            }
            // Averages store the running sum, not the average, so the next page can divide by the
            // new page count; the other kinds store their combined value.
            sharedPreferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE, setType, totalElementModel1.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode()) ? lastTempValue : tempValue); //储存当前值
            // On later pages the value is formatted only when isUpperCase is set, and the result
            // is always written back to realShowValue.
            if (!Utils.stringIsEmpty(totalElementModel1.getIsUpperCase())) {
                if (totalElementModel1.getIsUpperCase().equals("0")) { //中文大写
                    tempValue = NumberToCNUtils.number2CNMontrayUnit(tempValue);
                } else if (totalElementModel1.getIsUpperCase().equals("1")) { //是否显示千分位
                    tempValue = NumberToCNUtils.displayWithComma(tempValue);
                }
            }
            // Sums, averages, maxima and minima all write their result to realShowValue here.
            totalElementModel1.setRealShowValue(tempValue);
        }
    }

    //关联数据源 获取选择值
    private void getRelativeDataSourceData() {
        // Builds one result map per chosen row from the loaded row data, with no request, and then
        // closes the screen.
        List<Map<String, Object>> selectMapList = new ArrayList<>();
        for (Map<String, Object> map : selectMap) {
            Map<String, Object> dataMap = new HashMap<>();
            // A row lacking the linked field still adds a map, empty unless relate fields fill it.
            if (map.get(elementModel.getLinkFormElementId())!= null) {
                Object showObject = map.get(elementModel.getLinkFormElementId());
                // A string gives only showName; a list uses its first ShowModel; any other object
                // is read as one ShowModel through JSON.
                if (showObject instanceof String) { //显示值
                    String value = showObject+"";
                    dataMap.put("showName", value);
                } else if (showObject instanceof List) {
                    // The JSON round trip turns the decoded list of maps into ShowModel objects.
                    List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showObject), ShowModel.class);
                    if (!Utils.listIsEmpty(showModelList)) {
                        dataMap.put("id", showModelList.get(0).getId());
                        dataMap.put("showName", showModelList.get(0).getShowName());
                    }
                } else {
                    ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(showObject), ShowModel.class);
                    dataMap.put("id", showModel.getId());
                    dataMap.put("showName", showModel.getShowName());
                }
                // The raw value is kept under its field id next to the id and showName derived
                // from it.
                dataMap.put(elementModel.getLinkFormElementId(), showObject);
            }
            // Each related field present in the row is copied under its own id, so the caller can
            // fill its linked display fields.
            if (!Utils.listIsEmpty(elementModel.getRelateShowList())) { //关联 显示关系数据
                for (RelateShowModel relateShowModel : elementModel.getRelateShowList()) {
                    if (map.get(relateShowModel.getRelateFormElementId()) != null) {
                        Object showObjectRelate = map.get(relateShowModel.getRelateFormElementId());
                        dataMap.put(relateShowModel.getRelateFormElementId(), showObjectRelate);
                    }
                }
            }
            // The order of selectMapList follows the order of selectMap.
            selectMapList.add(dataMap);
        }
        Intent intent = new Intent();
        intent.putExtra("showList", (Serializable) selectMapList); //展示数据值
        intent.putExtra("isChildForm", (Serializable) isChildForm); //是否是子表
        intent.putExtra("isMainToChild", (Serializable) isMainToChild); //子转子是否甩动主表
        intent.putExtra("selectValued", (Serializable) selectValued); //选择值ID
        // A value of "1" returns the data to the activity that started this one; otherwise it is
        // broadcast with the element's id as action, so a receiver must listen for that id.
        if (elementModel.getIsSubFormInner().equals("1")) { //子表内部显示
            setResult(RESULT_OK, intent);
        } else {
            // Using the element id as action lets each element's receiver take only its own
            // result.
            intent.setAction(elementModel.getId());
            context.sendBroadcast(intent);
        }
        // The screen closes right after the result is sent.
        finish();
    }

    @Override
    public void httpRequest(int i) {
        // i picks the request: 0 loads the form setup, 1 loads a page of rows, and 2 converts the
        // chosen ids into returned data.
        super.httpRequest(i);
        // jsonStrMap and paramsMap come from the base class and are reused, so keys set by one
        // request stay in later ones.
        if (i == 0) {
            jsonStrMap.put("billId", formId);
            jsonStrMap.put("billType", billType);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.DIALOG_SELECT_FORM_INIT_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject1 = GsonUtils.structureGson(result);
                    // Each response must carry "code"; only "1" is handled, and any other code
                    // leaves the screen as it is.
                    String code = jsonObject1.get("code").getAsString();
                    // A success without "data" still runs the steps below on the current empty
                    // lists, and the list request then stops at its missing select URL.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject1.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("operationList"))) {
                                String result1 = jsonObject2.get("operationList").toString();
                                operationList = GsonUtils.jsonToArrayList(result1, SelectOperation.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("conditionList"))) {
                                String result1 = jsonObject2.get("conditionList").toString();
                                conditionList = GsonUtils.jsonToArrayList(result1, ElementModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("showFieldList"))) {
                                String result1 = jsonObject2.get("showFieldList").toString();
                                showFieldList = GsonUtils.jsonToArrayList(result1, FormShowFiled.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("formCnName"))) {
                                formName = jsonObject2.get("formCnName").getAsString();
                                titleBarNameTv.setText(formName);
                            }
                        }
                        // Order matters: fields are arranged first, initOp must set formMethod
                        // before the list request checks it, and sorts come from the arranged
                        // fields.
                        initShowField(); //二次处理展示字段列表数据
                        initOp();
                        initSortData();
                        // The first page of rows is requested only here, after the setup is known.
                        httpRequest(1);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }

        if (i == 1) { //获取列表数据
            // dataSourceId is the linked form id, so it is sent whenever that id is not empty.
            if (!Utils.stringIsEmpty(dataSourceId)) {
                filterMap.put("dataSourceId", dataSourceId); //初始化传入查找的ID列表
            }
            // formId, elementId and selectCondition are rewritten every time, so merged filter
            // fields cannot replace them.
            filterMap.put("formId", formId);
            filterMap.put("elementId", elementModelId);
            filterMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The page size is fixed at 20, and pageNo follows curPage.
            paramsMap.put("operation", formId + ".select");
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            LogUtil.i("aa",GsonUtils.objectToString(paramsMap));

            // Without a select URL the refresh and load-more indicators are ended here, because no
            // callback would end them.
            if (formMethod == null || formMethod.getSelectURL() == null) {
                bgaRefreshLayout.endRefreshing();//刷新数据
                bgaRefreshLayout.endLoadingMore();//请求更多
                return;
            }
            // The page is posted to the select URL that initOp took from the form's operations.
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject1 = GsonUtils.structureGson(result);
                    String code = jsonObject1.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject1.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("page"))) {
                                JsonObject jsonObject3 = GsonUtils.structureGson(jsonObject2.get("page").toString());
                                // allPage is parsed as an int; a non-numeric value throws
                                // NumberFormatException.
                                if (!Utils.jsonElementIsEmpty(jsonObject3.get("allPage"))) {
                                    String result1 = jsonObject3.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(result1);
                                }
                                // Plain Gson parses JSON numbers in these maps as Double, so a
                                // numeric "id_" becomes text like "5.0" once joined with "".
                                if (!Utils.jsonElementIsEmpty(jsonObject3.get("list"))) {
                                    String result1 = jsonObject3.get("list").toString();
                                    Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
                                    Gson gson = new Gson();
                                    // 解析
                                    List<Map<String, Object>> listMap = gson.fromJson(result1, type);
                                    if (!Utils.listIsEmpty(listMap)) {
                                        // Rows are appended, which is why each path that reloads
                                        // page 1 clears showDataList first.
                                        showDataList.addAll(listMap);
                                    }
                                }
                            }
                            // Totals are replaced only when present; otherwise the previous map
                            // stays and is shown again.
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("selectDefindRowList"))) { //合计
                                String result1 = jsonObject2.get("selectDefindRowList").toString();
                                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                                Gson gson = new Gson();
                                // 解析
                                selectDefindRowMap = gson.fromJson(result1, type);
                            }
                            // attribute, isChildForm and isMainToChild keep their old values when
                            // a response leaves them out.
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("attribute"))) { //是否引用 【关联数据源】选择值
                                attribute = jsonObject2.get("attribute").getAsString(); //属性 1-表示【关联数据源】选择值
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("isChildForm"))) { //是否是子表
                                isChildForm = jsonObject2.get("isChildForm").getAsString(); //是否提交的是子表 0-不是
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("isMainToChild"))) { //子转子是否是主表
                                isMainToChild = jsonObject2.get("isMainToChild").getAsString();
                            }
                        }
                        // The toast shows only when no rows are loaded at all, not when a later
                        // page is empty.
                        if (showDataList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        } else {
                            // In related-data-source mode new rows start unchecked, loaded rows keep
                            // their state, and the ids in selectValued are not re-applied. In the other mode a row is
                            // checked ("0") when its "id_" matches a value in selectValued. The
                            // loop covers all loaded rows, not just the new page.
                            if (attribute.equals("1")) { //关联数据源走的
                                // Only rows without a flag are set to "1"; rows already toggled
                                // keep their state.
                                for (Map<String, Object> map : showDataList) { //选中状态
                                    if (map.get("isCheck") == null) {
                                        map.put("isCheck", "1");
                                    }
                                }
                            } else {
                                // Every loaded row is reset to "1" and set to "0" when its "id_"
                                // string matches an entry in selectValued.
                                for (Map<String, Object> map : showDataList) { //选中状态
                                    map.put("isCheck", "1");
                                    if (!Utils.listIsEmpty(selectValued)) { //选择值
                                        for (String selectValue : selectValued) {
                                            if (selectValue.equals(map.get("id_")+"")) {
                                                map.put("isCheck", "0");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Without totals the totals area is hidden, so its dialog cannot be
                        // opened.
                        if (selectDefindRowMap == null || selectDefindRowMap.size() == 0) { //不显示合计
                            totalLayout.setVisibility(View.GONE);
                        } else {
                            // Per-page totals use curPage, so a response for page 2 adds its
                            // values to those stored for page 1.
                            totalLayout.setVisibility(View.VISIBLE);
                            //二次处理合计
                            calTotalValue();
                        }
                        // Called on every successful page, so the adapter and the confirm count
                        // follow the new rows.
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs whether or not the request succeeded, so the indicators stop in both
                    // cases.
                    bgaRefreshLayout.endRefreshing();//刷新数据
                    bgaRefreshLayout.endLoadingMore();//请求更多
                }
            }).sendPost(0, true);
        }

        //选择值转换
        if (i == 2) { //获取选择数据，转换成列表数据，返回上个页面
            // The convert request sends the full filterMap, so sort and filter keys go with the
            // chosen ids and conditions.
            filterMap.put("elementId", elementModelId);
            // The ids are sent as one JSON string inside jsonStr.
            filterMap.put("selectValued", GsonUtils.objectToString(selectValued));
            filterMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
            filterMap.put("isSubformMultiple", isSubformMultiple);
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The server returns the display data for the chosen ids, and that response becomes
            // the result.
            HttpClient.obtain(context, Constant.ELEMENT_RELATIVE_MULTI_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject1 = GsonUtils.structureGson(result);
                    String code = jsonObject1.get("code").getAsString();
                    if (code.equals("1")) {
                        // If the response has no "list", an empty list is returned together with
                        // the ids.
                        List<Map<String, Object>> showList = new ArrayList<>();
                        if (!Utils.jsonElementIsEmpty(jsonObject1.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("data").toString());
                            // The list is parsed into row maps just as the page rows are in
                            // httpRequest(1).
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("list"))) {
                                String result1 = jsonObject2.get("list").toString();
                                Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
                                Gson gson = new Gson();
                                // 解析
                                showList = gson.fromJson(result1, type);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("isChildForm"))) { //是否是子表
                                isChildForm = jsonObject2.get("isChildForm").getAsString(); //是否提交的是子表 0-不是
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("isMainToChild"))) { //子转子是否是主表
                                isMainToChild = jsonObject2.get("isMainToChild").getAsString();
                            }
                        }

                        // Same extras and the same delivery rule as getRelativeDataSourceData, but
                        // showList holds the server's converted rows.
                        Intent intent1 = new Intent();
                        intent1.putExtra("showList",  (Serializable) showList); //展示数据值
                        intent1.putExtra("isChildForm",  (Serializable)isChildForm); //是否是子表
                        intent1.putExtra("isMainToChild", (Serializable) isMainToChild); //子转子是否甩动主表
                        intent1.putExtra("selectValued", (Serializable) selectValued); //选择值ID
                        // An isSubFormInner value of "1" returns through setResult; any other
                        // value broadcasts with the element's id as action.
                        if (elementModel.getIsSubFormInner().equals("1")) { //子表内部显示
                            setResult(RESULT_OK, intent1);
                        } else {
                            intent1.setAction(elementModel.getId());
                            context.sendBroadcast(intent1);
                        }
                        // finish is reached only on code "1"; on any other code the screen stays
                        // open and the user can try again.
                        finish();
                    }
                }
                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        // The layout must hold every view bound above, such as show_list, refreshLayout and the
        // sort, filter and total areas.
        return R.layout.activity_dialog_detail_list;
    }


    @Override
    public void onRightIvClick() {

    }
}
