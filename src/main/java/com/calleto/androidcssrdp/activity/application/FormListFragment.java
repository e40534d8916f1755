/*
 * Shows one form's records as a paged, pull-to-refresh list with sort, filter and totals controls.
 * The fragment arguments supply the form id, its endpoints, filter conditions, sort fields,
 * display columns and any linked values; initViews turns the conditions and linked values into
 * filterMap and fetches page 1. Sort choices, filter confirmations, refreshes and a raised
 * Constant.formRefreshFlag each reset curPage to 1, clear showDataList and request again, while
 * load-more asks for the next page and appends to it. Each successful response can also replace
 * the totals configuration, which calTotalValue turns into display values, keeping running
 * current-page figures in a preference store between pages.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.FormListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.DefindSetTypeEnum;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.TotalElementModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.FormFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.otherWeight.TotalValueDialog;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.BigDecimalUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用列表界面
 */
public class FormListFragment extends BaseLazyFragment implements FormListAdapter.OnItemClick, BGARefreshLayout.BGARefreshLayoutDelegate,
        SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, FormFilterPopupWindow.OnFiterSureClickListener {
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
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.show_list)
    ListView showLv;
    @BindView(R.id.filter_root_layout)
    LinearLayout filterRootLayout;
    /**
     * Name of the preference store that holds running current-page totals, keyed by set type and
     * the element's position; cleared whenever page 1 is requested.
     */
    private static String FORMTOTALVALUE = "FormTotalValue";
    private SortPopupWindow sortPopupWindow;
    /**
     * Request filters serialized as jsonStr on every request; besides condition values it also
     * collects orderBy, linkMap and formId, and entries are only added or overwritten, never
     * removed.
     */
    private Map<String, Object> filterMap = new HashMap<>();
    public FormFilterPopupWindow filterPopupWindow;
    private List<ElementModel> conditionList = new ArrayList<>();
    private List<Sort> sortNameList = new ArrayList<>();
    private int curPage = 1;//当前页数
    /**
     * Set from the response's page.allPage; load-more compares the incremented curPage against it.
     */
    private int totalPageNum = 0;//总页数
    private FormListAdapter formListAdapter;
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    /**
     * Rows accumulated across pages; the adapter is given this same list, so it is cleared before
     * every page-1 request and appended to on each success.
     */
    private List<Map<String, Object>> showDataList = new ArrayList<>();//listView显示的数据
    private TotalValueDialog totalValueDialog;//合计数据对话框
    /**
     * Totals configuration from the last response's selectDefindRowList; it is replaced by each
     * response that carries a non-empty list and drives whether the totals button is visible.
     */
    private Map<String, String> selectDefindRowMap = new HashMap<>();
    private List<TotalElementModel> totalElementModelList = new ArrayList<>();//合计要素
    private String detailType = "0";//详情类型
    private String formId;
    private FormMethod formMethod;
    private List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList;//联动传值配置项
    private Map<String, Object> linkMap;//联动传来的值

    /**
     * Packs all inputs into the arguments bundle so they survive recreation; the lists and map are
     * cast to Serializable, so callers must pass Serializable implementations such as ArrayList or
     * HashMap, otherwise the cast throws ClassCastException.
     */
    public static FormListFragment newInstance(String formId, FormMethod formMethod, String detailType, List<ElementModel> conditionList,
                                               List<Sort> sortNameList, List<FormShowFiled> showFieldList, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList,
                                               Map<String, Object> linkMap) {
        Bundle bundle = new Bundle();
        bundle.putString("formId", formId);
        bundle.putSerializable("formMethod", formMethod);
        bundle.putString("detailType", detailType);
        bundle.putSerializable("conditionList", (Serializable) conditionList);
        bundle.putSerializable("sortNameList", (Serializable) sortNameList);
        bundle.putSerializable("showFieldList", (Serializable) showFieldList);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        bundle.putSerializable("linkMap", (Serializable) linkMap);
        FormListFragment fragment = new FormListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_list;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initViews(View view) {
        totalTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        // Arguments are read back under the same keys newInstance wrote; the lists and map are
        // unchecked casts of the deserialized values.
        Bundle bundle = getArguments();
        formId = bundle.getString("formId");
        formMethod = (FormMethod) bundle.getSerializable("formMethod");
        detailType = bundle.getString("detailType");
        conditionList = (List<ElementModel>) bundle.getSerializable("conditionList");
        sortNameList = (List<Sort>) bundle.getSerializable("sortNameList");
        showFieldList = (List<FormShowFiled>) bundle.getSerializable("showFieldList");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        linkMap = (Map<String, Object>) bundle.getSerializable("linkMap");

        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        totalLayout.setOnClickListener(this);
        // Totals stay hidden until a response carries a non-empty selectDefindRowList.
        totalLayout.setVisibility(View.GONE);

        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder refreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        Utils.setListEmptyView(context, showLv, 6);

        //将条件要素传入hashmap中
        if (!Utils.listIsEmpty(conditionList)) {
            for (ElementModel elementModel : conditionList) {
                // An isRange of "0" marks a range condition, sent as two keys, for example a
                // condition named amount with start 10 and end 50 becomes amountStart=10 and
                // amountEnd=50; empty bounds are left out.
                if (elementModel.getIsRange().equals("0")) {//范围判断
                    if (!Utils.stringIsEmpty(elementModel.getStartValue())) {
                        filterMap.put(elementModel.getElementEnName() + "Start", elementModel.getStartValue());
                    }
                    if (!Utils.stringIsEmpty(elementModel.getEndValue())) {
                        filterMap.put(elementModel.getElementEnName() + "End", elementModel.getEndValue());
                    }
                } else {
                    if (elementModel.getDataValue() != null) {
                        // A plain string value is sent as is, but only when non-empty.
                        if (elementModel.getDataValue() instanceof String && (!Utils.stringIsEmpty((String) elementModel.getDataValue()))) {
                            filterMap.put(elementModel.getElementEnName(), elementModel.getDataValue());
                        }

                        // A list value is round-tripped through JSON into ShowModel objects so
                        // their ids can be read whatever map type Gson produced.
                        if (elementModel.getDataValue() instanceof List) {
                            String showNames = GsonUtils.objectToString(elementModel.getDataValue());
                            List<ShowModel> showModelList = GsonUtils.jsonToArrayList(showNames, ShowModel.class);
                            if (!Utils.listIsEmpty(showModelList)) {
                                List<String> ids = new ArrayList<>();
                                for (ShowModel showModel : showModelList) {
                                    //获取选中的id
                                    ids.add(showModel.getId());
                                }
                                // Types 5, 9, 20 and 16 send every selected id; any other type
                                // sends only the first, so ids "a" and "b" become ["a","b"] for
                                // type 5 but "a" for type 1.
                                if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20") || elementModel.getType().equals("16")) {
                                    //多选类型传入全部id
                                    filterMap.put(elementModel.getElementEnName(), ids);
                                } else {
                                    filterMap.put(elementModel.getElementEnName(), ids.get(0));
                                }
                            }
                        }
                    } else {
                        // Without a data value, the selection comes from option entries whose
                        // isChecked is "0", using each option's deliverValue; nothing is put when
                        // none is checked.
                        List<String> ids = new ArrayList<>();//选中的id
                        if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                            for (OptionValueModel childDataModel : elementModel.getOptionValue()) {
                                //获取选中的id
                                if (childDataModel.getIsChecked().equals("0")) {
                                    ids.add(childDataModel.getDeliverValue());
                                }
                            }
                        }
                        if (!Utils.listIsEmpty(ids)) {
                            if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20") || elementModel.getType().equals("16")) {
                                //多选类型传入全部id
                                filterMap.put(elementModel.getElementEnName(), ids);
                            } else {
                                filterMap.put(elementModel.getElementEnName(), ids.get(0));
                            }
                        }
                    }
                }
            }
        }
        //将联动传来的值传入hashmap，并且替换已存在的值
        if (!Utils.listIsEmpty(linkValueFieldModelList)) {
            for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkValueFieldModelList) {
                if (!Utils.listIsEmpty(conditionList)) {
                    for (ElementModel elementModel : conditionList) {
                        // The matching condition's isRange and type are copied onto the linked
                        // field so it is encoded like that condition; without a match the linked
                        // field keeps its own isRange and type.
                        if (elementModel.getElementEnName().equals(linkValueFieldModel.getTargetDataId())) {
                            //接收要素和发起要素数据类型相同，范围判断
                            linkValueFieldModel.setIsRange(elementModel.getIsRange());
                            linkValueFieldModel.setType(elementModel.getType());
                            break;
                        }
                    }
                }

                String type = linkValueFieldModel.getType();
                ShowModel showModel = linkValueFieldModel.getTargetDataValue();
                // These types send the display name; a range target gets the same value as both
                // bounds, so showName 12 for target amount yields amountStart=12 and amountEnd=12,
                // an exact match.
                if (type.equals("0") || type.equals("1") || type.equals("3") || type.equals("15") || type.equals("17") || type.equals("23")) {
                    if (linkValueFieldModel.getIsRange().equals("0")) {
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "Start", "" + showModel.getShowName());//开始值
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "End", "" + showModel.getShowName());//结束值
                    } else {
                        filterMap.put(linkValueFieldModel.getTargetDataId(), "" + showModel.getShowName());//值
                    }
                }

                // These types send the selected id rather than the name, again duplicated into
                // Start and End for range targets.
                if (type.equals("4") || type.equals("7") || type.equals("8") || type.equals("2") || type.equals("6")) {
                    if (linkValueFieldModel.getIsRange().equals("0")) {
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "Start", "" + showModel.getId());//开始值
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "End", "" + showModel.getId());//结束值
                    } else {
                        filterMap.put(linkValueFieldModel.getTargetDataId(), "" + showModel.getId());//值
                    }
                }

                // Multi-select types send a copy of the id list, shared by both bounds for range
                // targets.
                if (type.equals("5") || type.equals("9") || type.equals("16") || type.equals("20")) {
                    List<String> idList = new ArrayList<>();
                    idList.addAll(showModel.getIdList());
                    if (linkValueFieldModel.getIsRange().equals("0")) {
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "Start", idList);//开始值
                        filterMap.put(linkValueFieldModel.getTargetDataId() + "End", idList);//结束值
                    } else {
                        filterMap.put(linkValueFieldModel.getTargetDataId(), idList);//值
                    }
                }
            }
        }

        // Clearing the flag here keeps onStart from requesting page 1 a second time right after
        // this first load.
        Constant.formRefreshFlag = false;
        curPage = 1;
        showDataList.clear();
        httpRequest(0);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Constant.formRefreshFlag is a shared static flag; when it has been raised, returning to
        // this screen reloads from page 1 and lowers it again.
        if (Constant.formRefreshFlag) {
            //需要刷新时重新加载第一页
            Constant.formRefreshFlag = false;
            curPage = 1;
            showDataList.clear();
            httpRequest(0);
        }
    }

    /**
     * 排序弹窗
     */
    public void showSortPop() {
        // The popup is built once and reused; its data is re-set on every opening so it reflects
        // the current flags of sortNameList.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 3, this);
        }
        sortPopupWindow.setSortTv(sortTv, R.color.c_FF9000, R.color.c_A4A4A3);
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(filterRootLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        //flag 1 正序 asc，-1 倒序 desc，0 未选中
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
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

        // Example: tapping an unselected field named price sets its flag to 1 and sends "price
        // asc"; tapping it again sets -1 and sends "price desc".
        Sort selectSort = sortNameList.get(position);
        if (selectSort.flag == 1) {
            filterMap.put("orderBy", selectSort.engName + " asc");
        } else {
            filterMap.put("orderBy", selectSort.engName + " desc");
        }
        // A new order invalidates the rows already loaded, so the list restarts at page 1.
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }

    /**
     * 筛选弹窗
     */
    public void showFilterPop() {
        // Conditions and linked fields are handed over only when the popup is first built, so it
        // keeps its own filter state between openings.
        if (filterPopupWindow == null) {
            filterPopupWindow = new FormFilterPopupWindow(context, filterIv, 0, this);
            filterPopupWindow.setLinkValueFieldModelList(linkValueFieldModelList);
            filterPopupWindow.setConditionList(conditionList, "0");
        }
        filterPopupWindow.setFiterTv(filterTv, R.color.c_FF9000, R.color.c_A4A4A3);
        filterPopupWindow.showPopupWindow(filterRootLayout);
    }

    @Override
    public void onFiterSureClick(Map<String, Object> filterMap) {
        // Returned entries are merged into the existing filters, overwriting equal keys and
        // leaving other keys in place; a null or empty map keeps the current filters, and the list
        // reloads from page 1 either way.
        if (filterMap != null && filterMap.size() != 0) {
            this.filterMap.putAll(filterMap);
        }
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sort_layout) {
            showSortPop();
        } else if (id == R.id.filter_layout) {
            showFilterPop();
        } else if (id == R.id.total_layout) {
            showTotalValueDialog();
        }
    }

    /**
     * 设置listview数据
     */
    private void setListAdapter() {
        // The first call creates the adapter and attaches it; later calls pass the same list again
        // and notify it, so the ListView is never rebuilt.
        if (formListAdapter == null) {
            formListAdapter = new FormListAdapter(context, showFieldList, showDataList);
            formListAdapter.setOnItemClick(this);
            showLv.setAdapter(formListAdapter);
        } else {
            formListAdapter.setShowDataList(showDataList);
            formListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemContentClick(int position) {
        // position indexes showDataList directly, so it must match the adapter's row order; each
        // row carries its permissions under accessModel as a nested map.
        Map<String, Object> dataModel = showDataList.get(position);
        AccessModel accessModel = GsonUtils.mapToObject((Map<String, Object>) dataModel.get("accessModel"), AccessModel.class);

        // Opening details needs both a detail URL on the form method and detail permission on the
        // row; otherwise a no-access toast is shown and nothing opens.
        if (Utils.stringIsEmpty(formMethod.getDetailURL()) || !AccessModelUtils.hasAccess(accessModel.getDetailOp())) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        Intent intent = new Intent(context, FormDetailActivity.class);
        intent.putExtra("formId", formId);
        intent.putExtra("formMethod", formMethod);
        // The row's id_ and taskApplyId_ values are passed as strings through concatenation.
        intent.putExtra("dataId", "" + dataModel.get("id_"));
        intent.putExtra("taskApplyId", "" + dataModel.get("taskApplyId_"));
        intent.putExtra("accessModel", accessModel);
        intent.putExtra("moduleFlag", 100);
        // formDescribe is read through FormListActivity's static getActivity accessor.
        intent.putExtra("formDescribe", FormListActivity.getActivity().formDescribe);
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The list is cleared on screen at once through setListAdapter, before the page-1 response
        // arrives.
        curPage = 1;
        showDataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with curPage 3 and totalPageNum 3, curPage becomes 4, which is past the last
        // page, so loading ends with a no-more-data toast and false is returned; curPage stays at
        // 4 until a page-1 reset.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    /**
     * 展示合计数值
     */
    private void showTotalValueDialog() {
        // The dialog is created once with a cancel handler that dismisses it; content taps do
        // nothing.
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
                public void onContentClick(int childPosition) {

                }
            });
        }
        // The dialog gets the list that calTotalValue last filled, so it shows the totals of the
        // most recently loaded page.
        totalValueDialog.setDataList(totalElementModelList);
        totalValueDialog.show();
    }

    /**
     * 计算合计数值要素
     */
    private void calTotalValue() {
        // Rebuilds the total entries from selectDefindRowMap by round-tripping each value through
        // JSON into a TotalElementModel.
        totalElementModelList.clear();

        Iterator<String> iterator = selectDefindRowMap.values().iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            TotalElementModel totalElementModel = GsonUtils.stringToObject(GsonUtils.objectToString(object), TotalElementModel.class);
            totalElementModelList.add(totalElementModel);
        }

        //排序
        Collections.sort(totalElementModelList, new Comparator<TotalElementModel>() {
            @Override
            public int compare(TotalElementModel t1, TotalElementModel t2) {
                return Utils.stringToInt(t1.getItemSort()) - Utils.stringToInt(t2.getItemSort());
            }
        });

        for (TotalElementModel totalElementModel : totalElementModelList) {
            // Fixed values and whole-result figures arrive computed by the server, so showValue is
            // displayed unchanged.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.FIXEDVALUE.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGESUM.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEAVG.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEMAX.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEMIN.getCode())) {
                totalElementModel.setRealShowValue(totalElementModel.getShowValue());
            }

            // Current-page figures are combined across the pages loaded so far under a key such as
            // the set type code plus "_" plus the element's index in the sorted list.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode()) ||
                    totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) {
                calCurPageValue(totalElementModel.getSetType() + "_" + totalElementModelList.indexOf(totalElementModel), totalElementModel);
            }
        }
    }

    /**
     * 计算本页合计值
     */
    private void calCurPageValue(String type, TotalElementModel totalElementModel) {
        // The element's format string is read as the number of decimal places used for sums and
        // averages.
        int float_i = Utils.stringToInt(totalElementModel.getFormat());

        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(context);
        // Page 1 seeds the running value with this page's raw value and displays the server's
        // showValue; the store was already cleared in httpRequest before page 1 was requested.
        if (curPage == 1) {
            preferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE, type, totalElementModel.getValue());
            totalElementModel.setRealShowValue(totalElementModel.getShowValue());
        } else {
            String curPageTotalValue = preferencesUtils.fetchCommSharedPreferences(FORMTOTALVALUE, type);
            String value = "";
            // Sum example: stored 100 plus this page's 50 gives 150, rounded to the format's
            // decimal places.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())) {
                value = BigDecimalUtils.add(curPageTotalValue, totalElementModel.getValue(), float_i);
            }
            // For the average the stored figure is the running sum, so pages 1 to 3 with values
            // 10, 20 and 30 store 10, then 30, then 60.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())) {
                //本页平均值
                value = BigDecimalUtils.add(curPageTotalValue, totalElementModel.getValue(), -1);
            }
            // compareBetween above 0 means the stored value is larger, so it is kept; stored 80
            // against a page value of 95 keeps 95.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())) {
                //本页最大值
                int number = BigDecimalUtils.compareBetween(curPageTotalValue, totalElementModel.getValue());
                if (number > 0) {
                    value = curPageTotalValue;
                } else {
                    value = totalElementModel.getValue();
                }
            }
            // Mirror of the maximum: stored 80 against a page value of 95 keeps 80, and a page
            // value of 60 replaces it.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) {
                //本页最小值
                int number = BigDecimalUtils.compareBetween(curPageTotalValue, totalElementModel.getValue());
                if (number > 0) {
                    value = totalElementModel.getValue();
                } else {
                    value = curPageTotalValue;
                }
            }
            // The running figure is saved before any division or formatting, so the next page
            // combines with the raw number rather than the display text.
            preferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE, type, value);
            // Average display divides the running sum by the number of pages loaded: 60 over
            // curPage 3 shows 20, while 30 over 2 on page 2 shows 15.
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())) {
                value = BigDecimalUtils.div(value, String.valueOf(curPage), float_i);
            }

            //处理大小写问题
            if (!Utils.stringIsEmpty(totalElementModel.getIsUpperCase())) {
                // isUpperCase "0" converts the value through number2CNMontrayUnit and "1" through
                // displayWithComma; any other value keeps the plain number.
                if (totalElementModel.getIsUpperCase().equals("0")) {
                    //大写
                    value = NumberToCNUtils.number2CNMontrayUnit(value);
                } else if (totalElementModel.getIsUpperCase().equals("1")) {
                    //金额千位符
                    value = NumberToCNUtils.displayWithComma(value);
                }
            }
            // Only pages after the first reach this point, so the formatting above applies to
            // running values, while page 1 shows the server's showValue.
            totalElementModel.setRealShowValue(value);
        }
    }

    @Override
    public void httpRequest(int requestFlag) {
        super.httpRequest(requestFlag);
        // Only request flag 0 is handled; it builds the page query from the shared filterMap and
        // the inherited paramsMap.
        if (requestFlag == 0) {
            // linkMap and formId are written into the filters on every request, so they travel
            // inside jsonStr alongside the user's conditions.
            if (linkMap != null && linkMap.size() != 0) {
                filterMap.put("linkMap", linkMap);
            }
            filterMap.put("formId", formId);//通用id

            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", formId + ".select");//通用接口
            paramsMap.put("pageNo", curPage);
            // Pages are fixed at 20 rows; pageNo is the current value of curPage.
            paramsMap.put("pageSize", "20");

            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            // A page-1 request starts a fresh result, so running current-page totals from the
            // previous result are discarded here before sending.
            if (curPage == 1) {
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
                sharedPreferencesUtils.clear(FORMTOTALVALUE);
            }
            // The page number is captured so onFinish can tell whether this request was the latest
            // one.
            final int requestPage = curPage;
            // Set only when the server answers with code "1"; onFinish reads it to decide whether
            // the page counter must be rolled back.
            final boolean[] loaded = {false};
            //通用接口
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String value) {
                    JsonObject data = GsonUtils.structureGson(value);
                    String code = data.get("code").getAsString();
                    // Responses with any other code leave rows, totals and the adapter untouched.
                    if (code.equals("1")) {
                        loaded[0] = true;
                        String dataValue = "";
                        if (!Utils.jsonElementIsEmpty(data.get("data"))) {
                            dataValue = data.get("data").toString();

                            JsonObject d = GsonUtils.structureGson(dataValue);
                            // Rows and the page count come from data.page, and new rows are
                            // appended to those already loaded, so paging relies on showDataList
                            // having been cleared for page 1.
                            if (!Utils.jsonElementIsEmpty(d.get("page"))) {
                                String pageStr = d.get("page").toString();
                                JsonObject p = GsonUtils.structureGson(pageStr);
                                if (!Utils.jsonElementIsEmpty(p.get("allPage"))) {
                                    //总页数
                                    String totalPage = p.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(totalPage);
                                }

                                if (!Utils.jsonElementIsEmpty(p.get("list"))) {
                                    String showData = p.get("list").toString();
                                    Type dataType = new TypeToken<List<Map<String, Object>>>() {
                                    }.getType();
                                    List<Map<String, Object>> itemDatas = new Gson().fromJson(showData, dataType);
                                    if (!Utils.listIsEmpty(itemDatas)) {
                                        showDataList.addAll(itemDatas);
                                    }
                                }
                            }
                            // Totals configuration is replaced only when present, so a response
                            // without it keeps the previous map.
                            if (!Utils.jsonElementIsEmpty(d.get("selectDefindRowList"))) {
                                String totalStr = d.get("selectDefindRowList").toString();
                                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                                selectDefindRowMap = new Gson().fromJson(totalStr, type);
                            }
                        }
                        // The no-data toast fires when nothing has been loaded in total, not
                        // merely when this page was empty.
                        if(showDataList.size() == 0){
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        // The totals button is shown and the totals recomputed only when there is
                        // a configuration; each page load recomputes them so running current-page
                        // figures advance.
                        if (selectDefindRowMap != null && selectDefindRowMap.size() != 0) {
                            totalLayout.setVisibility(View.VISIBLE);
                            calTotalValue();
                        } else {
                            totalLayout.setVisibility(View.GONE);
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // A failed load-more rolls the counter back so the next pull asks for the same
                    // page again, for example a failed page 3 returns curPage to 2; the check on
                    // curPage skips this when a later reset has already changed it.
                    if (!loaded[0] && requestPage > 1 && curPage == requestPage) {
                        curPage--;
                    }
                    // Both refresh indicators are stopped whatever the outcome, so neither stays
                    // spinning after a failure.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }
}
