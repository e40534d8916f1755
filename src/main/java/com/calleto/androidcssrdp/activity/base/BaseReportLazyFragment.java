/*
 * Base fragment for a report block page that defers loading until its view exists and the page is
 * visible, and turns the block's server configuration into header controls, query parameters and
 * navigation. Subclasses supply the layout, the view setup and the loading, and feed
 * reportBlockModel into the init methods. initConditionList has to run before initShowFieldList,
 * which reads the filter header's visibility, and before initLinkValueFieldModelList, which adds
 * to the conditionMap that initConditionList clears. The sort and filter popups report choices
 * through the two listener interfaces, which merge them into one private map passed to sortClick
 * and filterClick. Taps on the block or a row go through jumpReportActivity or jumpExactActivity;
 * two link types first ask the server for a data id.
 */
package com.calleto.androidcssrdp.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.FormFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计分析懒加载页面基类
 */
public abstract class BaseReportLazyFragment extends Fragment implements SortPopupWindow.OnPopItemClickListerer, FormFilterPopupWindow.OnFiterSureClickListener {

    /**
     * Header views are bound by ButterKnife only in the first onCreateView, so they stay null
     * until the view has been created once.
     */
    @BindView(R.id.head_root_layout)
    public RelativeLayout headRootLayout;

    @BindView(R.id.head_name_tv)
    public TextView headNameTv;

    @BindView(R.id.head_condition_layout)
    public LinearLayout headConditionLayout;

    /**
     * Divider between the filter and sort buttons; it is shown only when both buttons are visible.
     */
    @BindView(R.id.head_divider_view)
    View headDividerView;

    @BindView(R.id.head_filter_layout)
    public LinearLayout headFilterLayout;

    @BindView(R.id.head_filter_tv)
    public TextView headFilterTv;

    @BindView(R.id.head_filter_iv)
    public ImageView headFilterIv;

    @BindView(R.id.head_sort_layout)
    public LinearLayout headSortLayout;

    @BindView(R.id.head_sort_tv)
    public TextView headSortTv;

    @BindView(R.id.head_sort_iv)
    public ImageView headSortIv;

    /**
     * Host activity, taken in onCreate and used for toasts, popups and every Intent this class
     * starts.
     */
    public Activity context;

    /**
     * Kept after onDestroyView, so a later onCreateView returns this same view instead of
     * inflating and binding again.
     */
    public View rootView;

    /**
     * Request parameters for the data-id lookup in httpRequest(); it is not cleared here, so keys
     * that other code puts in it are sent as well.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    /**
     * json
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();
    /**
     * 视图是否已创建
     */
    protected boolean isInit = false;
    /**
     * 是否加载了数据
     */
    protected boolean isLoad = false;
    /**
     * 排序字段
     */
    public List<Sort> sortNameList = new ArrayList<>();
    /**
     * 查询条件字段
     */
    public List<ElementModel> conditionList = new ArrayList<>();

    /**
     * 查询条件,新增
     */
    private Map<String, Object> baseMap = new HashMap<>();

    /**
     * 查询条件,原始
     */
    public Map<String, Object> conditionMap = new HashMap<>();

    /**
     * The query the report block sends: conditions, filter and sort together.
     */
    public Map<String, Object> filterMap = new HashMap<>();

    /**
     * 操作列表
     */
    public List<SelectOperation> operationList = new ArrayList<>();

    public FormMethod formMethod;

    /**
     * app显示字段
     */
    public List<FormShowFiled> appShowFieldList = new ArrayList<>();
    /**
     * 全部显示字段
     */
    public List<FormShowFiled> allShowFieldList = new ArrayList<>();

    /**
     * 关联传递选择值字段集合
     */
    public List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList;

    /**
     * 跳转统计分析ID
     */
    public String jumpReportBlockId;

    public ReportBlockModel reportBlockModel;

    /**
     * 单数据跳转
     */
    public ReportHrefModel dataReportHrefModel;

    public SortPopupWindow sortPopupWindow;

    public FormFilterPopupWindow filterPopupWindow;

    /**
     * Paging counters start at page 1 with no known total; this class never changes them.
     */
    public int curPage = 1;
    public int totalPageNum = 0;


    /**
     * setMapCustomFile runs before super.onCreate and before context is assigned, so an override
     * must use its argument rather than the context field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setMapCustomFile(getActivity());
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and wired only once; when the fragment's view is rebuilt,
        // the cached view and its listeners are reused as they are.
        if (rootView == null) {
            rootView = inflater.inflate(bindLayout(), null);
            //绑定到butterknife
            ButterKnife.bind(this, rootView);
            headFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterPop();
                }
            });
            headSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortPop();
                }
            });
            initViews(rootView);
        }
        // isInit is set on every call, including when the cached view is returned, so a page that
        // is already visible loads again after its view comes back.
        isInit = true;
        /*初始化的时候去加载数据*/
        isCanLoadData();
        return rootView;
    }

    /**
     * 监听页面切换状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before onCreateView; isCanLoadData ignores that call until
        // isInit is true, so lazyLoad never runs against unbound views.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * lazyLoad runs each time the page is visible and initialized, not only the first time,
     * because isLoad does not gate it; stopLoad runs only when the page is hidden after at least
     * one load.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Resetting both flags means nothing loads while the view is gone, and the next
        // onCreateView loads again if the page is visible.
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }


    /**
     * 排序弹窗
     */
    public void showSortPop() {
        // With no sortable fields the popup is never built; the user gets a no-data toast instead.
        if (Utils.listIsEmpty(sortNameList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
            return;
        }
        // The popup is created once and reused; its text colours, icon and list are reapplied on
        // each show, so changes to sortNameList appear on the next show.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, headSortIv, 2, this);
        }
        sortPopupWindow.setSortTv(headSortTv, R.color.c_FF9000, R.color.c_666666);
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(headRootLayout);
    }

    /**
     * The tapped item turns to ascending (1) from unsorted or descending, and to descending (-1)
     * from ascending; all other items go back to 0. Tapping one field twice gives "name asc" and
     * then "name desc", and tapping a second field gives that field ascending.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> p, View view, int index, long id) {
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sortBean = sortNameList.get(i);
            if (i == index) {
                if (sortBean.flag == 0) {
                    sortBean.flag = 1;
                } else if (sortBean.flag == 1) {
                    sortBean.flag = -1;
                } else if (sortBean.flag == -1) {
                    sortBean.flag = 1;
                }
            } else {
                sortBean.flag = 0;
            }
        }
        Sort bean = sortNameList.get(index);
        // Only 1 or -1 can reach this point for the tapped item, so the else branch always means
        // descending.
        if (bean.flag == 1) {
            // orderBy goes into the same map as the filter values, so the last sort stays in later
            // filter requests and the filters stay in later sort requests.
            baseMap.put("orderBy", bean.engName + " asc");
        } else {
            baseMap.put("orderBy", bean.engName + " desc");
        }
        sortClick(baseMap);
    }


    /**
     * 排序点击
     */
    public abstract void sortClick(Map<String, Object> map);


    /**
     * 查询弹窗
     */
    public void showFilterPop() {
        // As with sorting, an empty condition list shows a no-data toast and opens no popup.
        if (Utils.listIsEmpty(conditionList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
            return;
        }
        // Link values and conditions reach the popup only when it is first created; later changes
        // to conditionList or linkValueFieldModelList are not passed to a popup that already
        // exists.
        if (filterPopupWindow == null) {
            filterPopupWindow = new FormFilterPopupWindow(context, headFilterIv, 2, this);
            filterPopupWindow.setLinkValueFieldModelList(linkValueFieldModelList);
            filterPopupWindow.setConditionList(conditionList, "1");
        }
        filterPopupWindow.setFiterTv(headFilterTv, R.color.c_FF9000, R.color.c_666666);
        filterPopupWindow.showPopupWindow(headRootLayout);
    }

    @Override
    public void onFiterSureClick(Map<String, Object> map) {
        // New filter values are merged in, so earlier keys stay unless the popup sends them again;
        // a null or empty result leaves the map as it was, but filterClick is still called with
        // it.
        if (map != null && map.size() != 0) {
            baseMap.putAll(map);
        }
        filterClick(baseMap);
    }

    /**
     * 筛选点击
     */
    public abstract void filterClick(Map<String, Object> map);

    /**
     * Builds formMethod from the block's operations and sets up the host report activity's menu,
     * whose entry list is cut back to its first item before export is added. Export shows the
     * right-hand menu icon; the icon stays hidden when there is no export operation.
     * reportBlockModel must be set before this runs.
     */
    public void initOperationList() {
        // The host activity is reached statically, so every step that touches it is skipped when
        // getActivity() returns null.
        if (FormReportActivity.getActivity() != null && !Utils.listIsEmpty(FormReportActivity.getActivity().stringList)) {
            List<String> strings = FormReportActivity.getActivity().stringList.subList(1, FormReportActivity.getActivity().stringList.size());
            FormReportActivity.getActivity().stringList.removeAll(strings);
        }
        formMethod = new FormMethod();
        // When the block sends no operations, operationList keeps whatever it held before.
        if (reportBlockModel.getReportBlockMap() != null && !Utils.listIsEmpty(reportBlockModel.getReportBlockMap().getOperationList())) {
            operationList = reportBlockModel.getReportBlockMap().getOperationList();
        }
        if (FormReportActivity.getActivity() != null) {
            FormReportActivity.getActivity().rightSortIv.setVisibility(View.GONE);
        }
        if (!Utils.listIsEmpty(operationList)) {
            for (SelectOperation operation : operationList) {
                // Each endpoint is Constant.PRIVATE_URL plus the part of the call method that
                // Utils.subStringLast returns.
                String method = Constant.PRIVATE_URL + Utils.subStringLast(operation.getCallMethod());
                //导出
                if (operation.getOperateEnName().equals("exportExcelOp")) {
                    formMethod.setExportURL(method);
                    if (FormReportActivity.getActivity() != null) {
                        FormReportActivity.getActivity().stringList.add("导出");
                        FormReportActivity.getActivity().rightSortIv.setVisibility(View.VISIBLE);
                    }
                }
                //查询菜单
                if (operation.getOperateEnName().equals("selectOp")) {
                    formMethod.setSelectURL(method);
                }
            }
        }
    }

    /**
     * Rebuilds conditionMap from the default values of the block's query conditions and shows or
     * hides the filter button and the divider. Range conditions become name+"Start" and name+"End"
     * keys; other conditions become a key with a single value or a list of ids.
     */
    public void initConditionList() {
        if (reportBlockModel.getReportBlockMap() != null && !Utils.listIsEmpty(reportBlockModel.getReportBlockMap().getConditionList())) {
            conditionList = reportBlockModel.getReportBlockMap().getConditionList();
        }
        // The divider is set here from the filter button alone; initShowFieldList sets it again
        // once the sort button's visibility is known.
        if (Utils.listIsEmpty(conditionList)) {
            headFilterLayout.setVisibility(View.GONE);
            headDividerView.setVisibility(View.GONE);
        } else {
            headFilterLayout.setVisibility(View.VISIBLE);
            headDividerView.setVisibility(View.VISIBLE);
        }
        conditionMap.clear();
        if (!Utils.listIsEmpty(conditionList)) {
            for (ElementModel model : conditionList) {
                // An isRange of "0" marks a range condition. For example, a condition "amount"
                // with start "10" and no end adds only amountStart=10.
                if (model.getIsRange().equals("0")) {
                    if (!Utils.stringIsEmpty(model.getStartValue())) {
                        conditionMap.put(model.getElementEnName() + "Start", model.getStartValue());
                    }
                    if (!Utils.stringIsEmpty(model.getEndValue())) {
                        conditionMap.put(model.getElementEnName() + "End", model.getEndValue());
                    }
                } else {
                    if (model.getDataValue() != null) {
                        // A String value is kept only when it is non-empty; a List value is
                        // handled by the next check instead.
                        if (model.getDataValue() instanceof String && !Utils.stringIsEmpty((String) model.getDataValue())) {
                            conditionMap.put(model.getElementEnName(), model.getDataValue());
                        }
                        if (model.getDataValue() instanceof List) {
                            // The list is converted to JSON and read back as ShowModel so that
                            // each entry's id can be taken, whatever type the list held.
                            String json = GsonUtils.objectToString(model.getDataValue());
                            List<ShowModel> showModels = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            if (!Utils.listIsEmpty(showModels)) {
                                List<String> stringList = new ArrayList<>();
                                for (ShowModel model1 : showModels) {
                                    stringList.add(model1.getId());
                                }
                                // Types 5, 9, 20 and 16 send every selected id as a list; any
                                // other type sends only the first id, so selections [a, b] become
                                // "a".
                                if (model.getType().equals("5") || model.getType().equals("9")
                                        || model.getType().equals("20") || model.getType().equals("16")) {
                                    conditionMap.put(model.getElementEnName(), stringList);
                                } else {
                                    conditionMap.put(model.getElementEnName(), stringList.get(0));
                                }

                            }
                        }
                    } else {
                        // With no data value, the defaults come from options whose isChecked is
                        // "0", and their deliver values follow the same list-or-first rule by
                        // type.
                        List<String> deliverValueList = new ArrayList<>();
                        if (!Utils.listIsEmpty(model.getOptionValue())) {
                            for (OptionValueModel submitModel : model.getOptionValue()) {
                                if (submitModel.getIsChecked().equals("0")) {
                                    deliverValueList.add(submitModel.getDeliverValue());
                                }
                            }
                        }
                        if (!Utils.listIsEmpty(deliverValueList)) {
                            if (model.getType().equals("5") || model.getType().equals("9")
                                    || model.getType().equals("20") || model.getType().equals("16")) {
                                conditionMap.put(model.getElementEnName(), deliverValueList);
                            } else {
                                conditionMap.put(model.getElementEnName(), deliverValueList.get(0));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Sorts the block's show fields into the fields shown in the app (isAppShow "0") and sort
     * entries (isSort "0"), each sort entry starting unsorted with flag 0. The sort button appears
     * only when at least one entry exists.
     */
    public void initShowFieldList() {
        if (reportBlockModel.getReportBlockMap() != null && !Utils.listIsEmpty(reportBlockModel.getReportBlockMap().getShowFieldList())) {
            // When the block sends no show fields, allShowFieldList keeps its earlier contents.
            allShowFieldList = reportBlockModel.getReportBlockMap().getShowFieldList();

        }
        appShowFieldList.clear();
        for (FormShowFiled filed : allShowFieldList) {
            if (!Utils.stringIsEmpty(filed.getIsAppShow())) {
                if (filed.getIsAppShow().equals("0")) {
                    appShowFieldList.add(filed);
                }
            }
            if (filed.getIsSort().equals("0")) {
                sortNameList.add(new Sort("按" + filed.getElementCnName() + "排序", 0, filed.getElementEnName()));
            }
        }
        if (Utils.listIsEmpty(sortNameList)) {
            headSortLayout.setVisibility(View.GONE);
        } else {
            headSortLayout.setVisibility(View.VISIBLE);

        }
        // Relies on initConditionList having already set the filter button's visibility.
        if (headFilterLayout.getVisibility() == View.VISIBLE && headSortLayout.getVisibility() == View.VISIBLE) {
            headDividerView.setVisibility(View.VISIBLE);
        } else {
            headDividerView.setVisibility(View.GONE);
        }

    }

    /**
     * Applies values passed in from a linking page as preset conditions. Each link field takes its
     * range flag and type from the condition whose English name matches its target id, then writes
     * its value into conditionMap. It must run after initConditionList, which clears conditionMap
     * and fills conditionList.
     */
    public void initLinkValueFieldModelList() {
        if (!Utils.listIsEmpty(linkValueFieldModelList)) {
            for (LinkPassValModel.LinkValueFieldModel fieldModel : linkValueFieldModelList) {
                //判断是否在查询条件字段
                ShowModel targetValue = fieldModel.getTargetDataValue();
                if (!Utils.listIsEmpty(conditionList)) {
                    for (ElementModel elementModel : conditionList) {
                        // Only the first matching condition is used; a link field with no match
                        // keeps the type and range flag it already had.
                        if (elementModel.getElementEnName().equals(fieldModel.getTargetDataId())) {
                            fieldModel.setIsRange(elementModel.getIsRange());
                            fieldModel.setType(elementModel.getType());
                            // For a condition with defaultType "0" and options, a passed value
                            // whose id matches no option deliver value is dropped, so the
                            // condition keeps its own default.
                            if (targetValue != null && elementModel.getDefaultType().equals("0")) {
                                if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                                    boolean isExist = false;
                                    for (OptionValueModel valueModel1 : elementModel.getOptionValue()) {
                                        if (valueModel1.getDeliverValue().equals(targetValue.getId())) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        fieldModel.setTargetDataValue(null);
                                        targetValue = null;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                String type = fieldModel.getType();
                // Fields with no type or no value to pass add nothing to conditionMap.
                if (Utils.stringIsEmpty(type)) {
                    continue;
                }
                if (targetValue == null) {
                    continue;
                }
                // These types send the passed display name. A range condition receives the passed
                // start and end names, or the one name at both ends when the passed value is not a
                // range.
                if (type.equals("0") || type.equals("1") || type.equals("3") ||
                        type.equals("15") || type.equals("17") || type.equals("23")) {
                    if (fieldModel.getIsRange().equals("0")) {
                        if (targetValue.getIsRange().equals("0")) {
                            conditionMap.put(fieldModel.getTargetDataId() + "Start", "" + targetValue.getStartShowName());
                            conditionMap.put(fieldModel.getTargetDataId() + "End", "" + targetValue.getEndShowName());
                        } else {
                            conditionMap.put(fieldModel.getTargetDataId() + "Start", "" + targetValue.getShowName());
                            conditionMap.put(fieldModel.getTargetDataId() + "End", "" + targetValue.getShowName());
                        }
                    } else {
                        conditionMap.put(fieldModel.getTargetDataId(), "" + targetValue.getShowName());
                    }
                }
                // These types send the passed id instead. For example, type "4" with a range
                // condition "level" and a single id "7" gives levelStart="7" and levelEnd="7".
                if (type.equals("4") || type.equals("7") || type.equals("8")
                        || type.equals("2") || type.equals("6")) {
                    if (fieldModel.getIsRange().equals("0")) {
                        if (targetValue.getIsRange().equals("0")) {
                            conditionMap.put(fieldModel.getTargetDataId() + "Start", "" + targetValue.getStartShowName());
                            conditionMap.put(fieldModel.getTargetDataId() + "End", "" + targetValue.getEndShowName());
                        } else {
                            conditionMap.put(fieldModel.getTargetDataId() + "Start", "" + targetValue.getId());
                            conditionMap.put(fieldModel.getTargetDataId() + "End", "" + targetValue.getId());
                        }
                    } else {
                        conditionMap.put(fieldModel.getTargetDataId(), "" + targetValue.getId());
                    }
                }
                // These types send a list: the passed id list when it is non-empty, otherwise a
                // one-element list of the single id. A range condition gets the same list under
                // both Start and End.
                if (type.equals("5") || type.equals("9")
                        || type.equals("16") || type.equals("20")) {
                    List<String> stringList = new ArrayList<>();
                    if (!Utils.listIsEmpty(targetValue.getIdList())) {
                        stringList.addAll(targetValue.getIdList());
                    } else {
                        stringList.add(targetValue.getId());
                    }
                    if (fieldModel.getIsRange().equals("0")) {
                        conditionMap.put(fieldModel.getTargetDataId() + "Start", stringList);
                        conditionMap.put(fieldModel.getTargetDataId() + "End", stringList);
                    } else {
                        conditionMap.put(fieldModel.getTargetDataId(), stringList);
                    }
                }
            }
        }
    }

    /**
     * 按统计分析块的链接配置跳转
     */
    public void jumpReportActivity() {
        // With no link configuration the tap does nothing; a link flagged "1" in isHrefPer shows
        // the no-access toast, and a link without a target form does nothing.
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        if (reportHrefModel == null) {
            return;
        }
        if (reportHrefModel.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        if (Utils.stringIsEmpty(reportHrefModel.getLinkFormId())) {
            return;
        }
        // Link type 1 opens the report page with its init-data URL, type 2 opens the form list and
        // type 5 opens the linked home page; any other type starts nothing.
        if (reportHrefModel.getHrefType().equals("1")) {
            Intent intent = new Intent(context, FormReportActivity.class);
            intent.putExtra("formId", reportHrefModel.getLinkFormId());
            intent.putExtra("initDataMethod", Constant.PRIVATE_URL + Utils.subStringLast(reportHrefModel.getLinkCallMethod()));
            context.startActivity(intent);
        }
        if (reportHrefModel.getHrefType().equals("2")) {
            Intent intent = new Intent(context, FormListActivity.class);
            intent.putExtra("formId", reportHrefModel.getLinkFormId());
            context.startActivity(intent);
        }
        if (reportHrefModel.getHrefType().equals("5")) {
            Intent intent = new Intent(context, HrefHomePageActivity.class);
            intent.putExtra("homeFormId", reportHrefModel.getLinkFormId());
            intent.putExtra("dataFormFlag", 1);
            context.startActivity(intent);
        }

    }


    /**
     * Handles a tap on a single data row using dataReportHrefModel, with the same access and
     * empty-form checks as jumpReportActivity. Form-detail and tab-detail links cannot open
     * straight away: they first look up the target record id through httpRequest(), which then
     * opens the right detail page.
     */
    public void jumpExactActivity() {
        if (dataReportHrefModel == null) {
            return;
        }
        if (dataReportHrefModel.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
            jumpExactDeatilActivity(dataReportHrefModel.getJumpLinkDataId());
        }
        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())) {
            jumpExactReportActivity();
        }
        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())) {
            jumpExactFormActivity();
        }
        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
            jumpExactHomePageActivity();
        }
        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
            httpRequest();
        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
            httpRequest();
        }
    }

    /**
     * 详情Activity
     *
     * @param dataId
     */
    private void jumpExactDeatilActivity(String dataId) {
        // The detail page gets the linked form and record ids, moduleFlag 100 and a FormMethod
        // that carries only the detail URL built from the link's call method.
        Intent intent = new Intent(context, FormDetailActivity.class);
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        if (Utils.stringIsEmpty(dataId)) {
            return;
        }
        intent.putExtra("formId", dataReportHrefModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        intent.putExtra("moduleFlag", 100);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(dataReportHrefModel.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }


    /**
     * 精确跳转统计分析
     */
    private void jumpExactReportActivity() {
        // Besides the form id and init URL, the linked report receives the whole list of linked
        // values so it can preset its conditions.
        Intent intent = new Intent(context, FormReportActivity.class);
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        intent.putExtra("formId", dataReportHrefModel.getLinkFormId());
        intent.putExtra("initDataMethod", Constant.PRIVATE_URL + Utils.subStringLast(dataReportHrefModel.getLinkCallMethod()));
        intent.putExtra("linkPassValList", (Serializable) dataReportHrefModel.getLinkPassValList());
        context.startActivity(intent);
    }


    /**
     * 精确跳转表单查询列表
     */
    private void jumpExactFormActivity() {
        Intent intent = new Intent(context, FormListActivity.class);
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        intent.putExtra("formId", dataReportHrefModel.getLinkFormId());
        intent.putExtra("linkPassValList", (Serializable) dataReportHrefModel.getLinkPassValList());
        context.startActivity(intent);
    }


    /**
     * 跳转精确表单首页
     */
    private void jumpExactHomePageActivity() {
        // The home page gets a ShowModel built from the passed value's display name, used as both
        // of its fields, with dataFormFlag 1.
        Intent intent = new Intent(context, HrefHomePageActivity.class);
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        intent.putExtra("homeFormId", dataReportHrefModel.getLinkFormId());
        intent.putExtra("dataFormFlag", 1);
        ShowModel model = dataReportHrefModel.getLinkPassValModel();
        intent.putExtra("linkPassValModel", new ShowModel("" + model.getShowName(), "" + model.getShowName()));
        context.startActivity(intent);
    }

    /**
     * 表单选项卡详情Activity
     *
     * @param dataId
     */
    private void jumpExactTabFormDetailActivity(String dataId) {
        // Same as the plain detail page, but it opens the tab detail page and sets the tab detail
        // URL, with no moduleFlag.
        Intent intent = new Intent(context, FormTabDetaiActivity.class);
        if (Utils.stringIsEmpty(dataReportHrefModel.getLinkFormId())) {
            return;
        }
        if (Utils.stringIsEmpty(dataId)) {
            return;
        }
        intent.putExtra("formId", dataReportHrefModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailTabURL(Constant.PRIVATE_URL + Utils.subStringLast(dataReportHrefModel.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }


    /**
     * Empty hook that onCreate calls before the fragment is created; subclasses may override it.
     */
    public void setMapCustomFile(Context context) {

    }

    protected abstract void lazyLoad();

    /**
     * Empty by default; called when a loaded page is hidden.
     */
    protected void stopLoad() {

    }

    public abstract int bindLayout();

    public abstract void initViews(View view);

    /**
     * Empty hook for subclasses; it is separate from the private no-argument httpRequest below.
     */
    public void httpRequest(int index) {

    }

    //行点击默认跳转
    private void httpRequest() {
        // Each linked field becomes a ShowModel: its id is the field's link data id, its display
        // name and value are the target value's name and id, and every linked field of every
        // pass-value entry is included.
        List<ShowModel> list = new ArrayList<>();
        List<LinkPassValModel> linkPassVals = dataReportHrefModel.getLinkPassValList();
        if (!Utils.listIsEmpty(linkPassVals)) {
            for (LinkPassValModel passValModel : linkPassVals) {
                if (!Utils.listIsEmpty(passValModel.getLinkValueFieldList())) {
                    for (LinkPassValModel.LinkValueFieldModel fieldModel : passValModel.getLinkValueFieldList()) {
                        ShowModel showModel = new ShowModel();
                        showModel.setId(fieldModel.getLinkDataId());
                        showModel.setShowName(fieldModel.getTargetDataValue().getShowName());
                        showModel.setShowValue(fieldModel.getTargetDataValue().getId());
                        list.add(showModel);
                    }
                }
            }
        }

        // jsonStrMap is cleared first so that values from an earlier lookup are not sent again.
        // The whole request, with the conditions already serialized, goes into paramsMap as one
        // "jsonStr" string.
        jsonStrMap.clear();
        jsonStrMap.put("billId", dataReportHrefModel.getLinkFormId());
        jsonStrMap.put("billType", "1");
        jsonStrMap.put("hrefId", dataReportHrefModel.getHrefId());
        jsonStrMap.put("selectCondition", GsonUtils.objectToString(list));
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient.obtain(context, Constant.HREF_GET_DATA_ID_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                JsonObject jsonObject = GsonUtils.structureGson(data);
                // Only code "1" with a non-empty data.dataId leads anywhere; any other response
                // opens nothing and shows nothing.
                if (jsonObject.get("code").getAsString().equals("1")) {
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(object.get("dataId"))) {
                            String dataId = object.get("dataId").getAsString();
                            // The link type is read again when the reply arrives, so the tab or
                            // plain detail page opens according to dataReportHrefModel at that
                            // moment.
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                                jumpExactDeatilActivity(dataId);
                            } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                                jumpExactTabFormDetailActivity(dataId);
                            }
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
