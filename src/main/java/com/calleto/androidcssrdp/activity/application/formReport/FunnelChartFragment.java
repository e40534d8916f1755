/*
 * Shows one report block as a funnel chart in a chart web view, loads its data over HTTP when the
 * fragment is first shown or a filter changes, and opens a linked screen when a slice is tapped.
 * initViews reads the arguments and fills the inherited condition and filter state, so it has to
 * run before httpRequest, which reads reportBlockModel. httpRequest(0) posts the filter map as
 * JSON and stores the response in showDataMap, then setLineChartData copies valueList and
 * legendList out of it. The chart's data source builds its options through getFunnelChartOptions,
 * and the click handler maps the tapped index back through legendList and valueList to a jump
 * target.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.entity.ReportXYField;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.code.Align;
import com.github.abel533.echarts.code.Baseline;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Sort;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Funnel;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;
import com.tikeyc.tandroidechartlibrary.TEChartConstant;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunnelChartFragment extends BaseReportLazyFragment implements View.OnClickListener{

    /**
     * Filled by the generated view binding when onCreateView binds this fragment and cleared again
     * on unbind.
     */
    @BindView(R.id.funnel_webview)
    TEChartWebView funnelWebView;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Kept so that onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;

    //格式化后的显示数据
    private Map<String, Object> showDataMap = new HashMap<>();
    //纵坐标列表数据
    private List<ReportXYField> valueList = new ArrayList<>();
    //图例名字
    private List<String> legendList = new ArrayList<>();
    /**
     * The keys written here must match the ones initViews reads back. The list is cast to
     * Serializable, so a list implementation that is not Serializable, such as one from
     * Arrays.asList, fails here with a ClassCastException.
     */
    public static FunnelChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId,
                                                  List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel", reportBlockModel);
        bundle.putString("jumpReportBlockId", jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        FunnelChartFragment fragment = new FunnelChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the see-detail layout registers this listener, so ids not listed here are ignored.
        switch (view.getId()){
            //查看详情
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Request type 0 is the only type that httpRequest acts on beyond the base class call.
        httpRequest(0);
    }

    /**
     * Sorting has no effect on this chart, so the new sort map is dropped.
     */
    @Override
    public void sortClick(Map<String, Object> nowSortMap) {

    }

    /**
     * putAll merges the new conditions, so a key absent from nowFilterMap keeps its earlier value.
     */
    @Override
    public void filterClick(Map<String, Object> nowFilterMap) {
        //筛选条件
        filterMap.putAll(nowFilterMap);
        //刷新数据
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the view, and ButterKnife binds this fragment's fields to it
        // before any of them is used.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, and a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_funnel_chart;
    }

    @Override
    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        // An argument missing from the bundle gives null here, and getName on the next lines then
        // throws.
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId=bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        //初始操作列表
        initOperationList();
        //初始条件列表（必选checkbox条件默认状态为勾选）
        initConditionList();
        //初始显示列表（默认状态为勾选）
        initShowFieldList();
        //接收其他界面传递过来的跳转参数
        initLinkValueFieldModelList();
        //筛选条件
        filterMap.putAll(conditionMap);

        //height 为总高度 减去状态栏、标题栏、筛选栏、列表显示栏
        //页面比例 设置为 显示界面占完全屏的 3分之2
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) funnelWebView.getLayoutParams();
        // The screen height minus the status bar and 124.5dp of fixed bars is integer-divided by 3
        // before doubling. For example, a remainder of 1500 or 1501 px gives (1500/3)*2 = 1000 px
        // either way.
        linearParams.height = ((Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 124.5f))/ 3)*2;
        linearParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        funnelWebView.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams noDataparams = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        // Gets the same height as the chart so that the no-data notice fills the chart's place.
        noDataparams.height = ((Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 124.5f))/ 3)*2;
        noDataparams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        noDataTv.setLayoutParams(noDataparams);
        //默认不显示 暂无数据
        noDataTv.setVisibility(View.GONE);
        //查看详情
        seeDetailLayout.setOnClickListener(this);
        //查看详情默认不显示
        seeDetailLayout.setVisibility(View.GONE);
        //查看详情开关
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        // The detail entry appears only when the block has a link model with a non-empty
        // linkFormId.
        if (reportHrefModel != null && !Utils.stringIsEmpty(reportHrefModel.getLinkFormId())) {
            seeDetailLayout.setVisibility(View.VISIBLE);
        }
        initBarChartView();
    }

    /**
     * Has no body, so the call in initViews does nothing.
     */
    private void initBarChartView(){

    }


    /**
     * 设置漏斗图数据
     */
    public void setLineChartData() {

        // Gson parses nested objects in showDataMap as maps, so the value list goes through JSON
        // again to become ReportXYField objects. If the key is missing, the list stays empty.
        valueList.clear();
        if (showDataMap.get("valueList") != null){
            valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showDataMap.get("valueList")), ReportXYField.class);
        }

        legendList.clear();
        if (showDataMap.get("legendNameList") != null) {
            // The map's own list object is used through an unchecked cast, so its elements are
            // expected to be strings.
            legendList = (List<String>) showDataMap.get("legendNameList");
        }

        funnelWebView.setDebug(true);
        // The anonymous data source needs a final reference, and it keeps the list that is current
        // at this moment.
        final List<ReportXYField> finalValueList = valueList;
        funnelWebView.setDataSource(new TEChartWebView.DataSource() {
            @Override
            public GsonOption markChartOptions() {
                // Options are built only when the web view asks for them.
                return getFunnelChartOptions(finalValueList);
            }
        });

        //监听点击事件
        TEChartConstant.PYEchartAction[] echartActions = {
                TEChartConstant.PYEchartAction.PYEchartActionLegendSelected, TEChartConstant.PYEchartAction.PYEchartActionClick
        };

        funnelWebView.addEchartActionHandler(echartActions, new TEChartWebView.OnAddEchartActionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String result) {
                LogUtil.i("aa","漏斗图result="+result);
                // Both registered actions share this handler. Results without a dataIndex, such as
                // legend selections, are ignored.
                JsonObject resultJson = GsonUtils.structureGson(result);
                if (!resultJson.has("dataIndex") || resultJson.get("dataIndex").isJsonNull()) {
                    return;
                }
                // dataIndex is used as an index into legendList, so legendNameList has to be in
                // the same order as the chart data. An index past its end throws
                // IndexOutOfBoundsException.
                int dataIndex =  resultJson.get("dataIndex").getAsInt();
                String  sliced = legendList.get(dataIndex);
                // Every field whose name matches the tapped slice is handled, so fields that share
                // a name can each lead to a jump.
                for (ReportXYField reportXYField:valueList){
                    if (reportXYField.getName().equals(sliced)){
                        //点击的数据对应的跳转信息  刚点进来时候的跳转信息
                        dataReportHrefModel = reportXYField.getReportHrefMap();
                        //没有跳转信息时不处理
                        if (dataReportHrefModel == null) {
                            // Moves on to the next field with the same name instead of stopping
                            // the loop.
                            continue;
                        }
                        //关联表单和链接逻辑
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode()) || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            //点击图例的值（跳转关联表单页面时候的数据id,其他逻辑字段）
                            ShowModel showModel = new ShowModel(reportXYField.getId(), reportXYField.getName());
                            //跳转关联表单
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                                dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                            }
                            //跳转
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                                dataReportHrefModel.setLinkPassValModel(showModel);
                            }
                            // dataReportHrefModel, an inherited field, is assigned before this
                            // call for the field that matched.
                            jumpExactActivity();
                        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())
                                || (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode()))
                                ) {
                            // With no pass-value list, this branch does nothing and no jump
                            // happens.
                            if (dataReportHrefModel != null && !Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())) {
                                for (LinkPassValModel clickLinkPassValModel : dataReportHrefModel.getLinkPassValList()) {
                                    if (clickLinkPassValModel != null && !Utils.listIsEmpty(clickLinkPassValModel.getLinkValueFieldList())) {
                                        for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : clickLinkPassValModel.getLinkValueFieldList()) {
                                            // Every link value field gets the tapped slice's id
                                            // and its legend name as the value to pass on.
                                            linkValueFieldModel.setTargetDataValue(new ShowModel(reportXYField.getId(), sliced));
                                        }
                                    }
                                }
                                jumpExactActivity();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 设置漏斗图选项
     */
    public GsonOption getFunnelChartOptions(List<ReportXYField> valueList) {
        // An empty or null list returns this bare option, so the chart shows no series.
        GsonOption option = new GsonOption();
        if (!Utils.listIsEmpty(valueList)) {
            //图例索引
            List<String> legendData = new ArrayList<>();
            //颜色
            String[] colors = new String[valueList.size()];
            List<BigDecimal> numberSeries=new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                ReportXYField dataModel = valueList.get(i);
                // Rounds each value in place, half-up, to the block's format scale. For example, a
                // format of "2" turns "12.345" into "12.35" and "12.3" into "12.30". Because the
                // list element itself changes, later calls round values that are already rounded.
                // A non-numeric value throws NumberFormatException.
                dataModel.setValue(new BigDecimal(dataModel.getValue()).setScale(Utils.stringToInt(reportBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP).toString());
                legendData.add(dataModel.getName());
                // Colors are picked by position, so slice i gets the block's color for index i.
                colors[i] = ThemeUtils.getReportColor(reportBlockModel.getColorList(), i);
                numberSeries.add(Utils.stringToBigDecimal(dataModel.getValue()));
            }
            // The list is known to be non-empty here, so Collections.max cannot throw
            // NoSuchElementException.
            BigDecimal maxNumber= Collections.max(numberSeries);
            //图例
            Legend legend = new Legend();
            // The legend sits at 90% of the height, under the funnel, whose bottom margin is 15%.
            legend
                    //图例标记的图形宽度
                    .itemWidth(8)
                    //图例标记的图形高度。
                    .itemHeight(8)
                    //图例组件离容器上侧的距离
                    .y("90%")
                    .align(Align.bottom)
                    .textStyle(new TextStyle().fontSize(10).align(X.center).baseline(Baseline.middle))
                    .setData(legendData);
            option.legend(legend);
            //颜色
            option.color(colors);
            //鼠标hover显示提示
            option.tooltip().show(true).trigger(Trigger.item).formatter("{b} : {c}").textStyle(new TextStyle().fontSize(10));
            //series
            Funnel funnel = new Funnel();

            ItemStyle itemStyle = new ItemStyle();
            // The label beside each slice shows only its value.
            itemStyle.normal(new Normal().label(new Label().show(true).formatter("{c}").position(X.right)));
            // Descending sort puts the largest value at the top. max is the value that maps to the
            // full 80% width, and intValue truncates it, so 99.8 becomes 99.
            funnel.type(SeriesType.funnel)
                    .x("5%")
                    .y("5%")
                    .y2("15%")
                    .x2("5%")
                    .width("80%")
                    .sort(Sort.descending)
                    .max(maxNumber.intValue())
                    .funnelAlign(X.center)
                    .itemStyle(itemStyle)
                    .setData(valueList);
            option.series(funnel);
        }
        return option;
    }

    @Override
    public void httpRequest(int requestType) {
        // Runs the base class handling first, then builds this block's query.
        super.httpRequest(requestType);
        if (requestType == 0) {
            // reportBlockId goes into filterMap itself, so it stays there for later requests as
            // well.
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The operation name is the report id followed by ".select", for example "r1.select".
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A code of "1" marks success. Any other code leaves the chart as it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // showDataMap is replaced with an empty map when data is empty, so the
                        // no-data notice shows.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String data = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // With Map<String, Object>, Gson reads numbers as Double and nested
                            // objects as maps, which is why setLineChartData converts valueList
                            // again.
                            showDataMap = new Gson().fromJson(data, type);
                        } else {
                            showDataMap = new HashMap<>();
                        }

                        if (showDataMap.size() == 0){
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            noDataTv.setVisibility(View.VISIBLE);
                        }else {
                            noDataTv.setVisibility(View.GONE);

                        }
                        // Also runs for an empty map, which clears both lists and gives the chart
                        // an empty option.
                        setLineChartData();
                    }else {
                        noDataTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}
