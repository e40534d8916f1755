/*
 * Shows one report block as a radar chart in a chart web view, and lets taps on the chart open
 * linked pages. Lazy loading calls httpRequest(0), which posts the block's filters to the select
 * URL and stores the response's JSON "data" object in showDataMap. setLineChartData then fills
 * valueList and legendList from that map, and the chart's data source builds options from them on
 * demand: one axis per ReportXYField and one series entry per legend name. httpRequest depends on
 * reportBlockModel and filterMap, which initViews fills from the arguments.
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
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Polar;
import com.github.abel533.echarts.code.Align;
import com.github.abel533.echarts.code.Baseline;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Radar;
import com.github.abel533.echarts.style.TextStyle;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title 类RadarChartFragment.java
 * @Description 雷达图
 */
public class RadarChartFragment extends BaseReportLazyFragment implements View.OnClickListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound views
     * are not kept after the view is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.radar_webview)
    TEChartWebView radarWebView;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Holds the parsed "data" object of the latest response that had data. It is replaced only
     * when a response carries non-empty data, so a response with empty data leaves the earlier map
     * in place.
     */
    private Map<String, Object> showDataMap = new HashMap<>();
    /**
     * Has one entry per radar axis. Each entry's getList holds one numeric string per legend name,
     * in legendList order.
     */
    private List<ReportXYField> valueList = new ArrayList<>();
    /**
     * Series names. Index i here pairs with index i of every ReportXYField list and with
     * seriesColors[i].
     */
    private List<String> legendList = new ArrayList<>();
    // 新建
    public static RadarChartFragment newInstance(ReportBlockModel reportBlockModel, String
            jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        // The arguments go into a Bundle so they survive fragment recreation. Because the list is
        // cast to Serializable, callers must pass a serializable List such as ArrayList.
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel", reportBlockModel);
        args.putString("jumpReportBlockId", jumpReportBlockId);
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        RadarChartFragment fragment = new RadarChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // httpRequest only sends a request when the switch value is 0.
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_radar_chart;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews(View rootV) {
        // 获取数据
        Bundle bundle = getArguments();
        // These keys must match the ones written in newInstance.
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");

        // 设置显示统计块的名称
        headNameTv.setText(reportBlockModel.getName());

        //初始化当前统计块支持的运算符号列表
        initOperationList();
        //初始化当前统计块支持的查询条件
        initConditionList();
        //初始化当前统计块中当前权限可以查看部分的字段列表
        initShowFieldList();
        //初始化反向传参字段列表
        initLinkValueFieldModelList();

        //总查询条件列表中添加统计块构建的默认条件
        filterMap.putAll(conditionMap);

        //实例化并设置布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radarWebView.getLayoutParams();
        // The chart gets two-thirds of the screen height left after the status bar and a fixed
        // 124.5dp. Division comes before multiplication, so 1920 − 60 − 374 = 1486 px gives 1486 /
        // 3 = 495, then 990.
        layoutParams.height = (Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px
                (context, 124.5f)) / 3 * 2;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        radarWebView.setLayoutParams(layoutParams);

        // The no-data label gets the same size, so when it is shown it covers the chart's area.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        lp.height = (Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px
                (context, 124.5f)) / 3 * 2;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        noDataTv.setLayoutParams(lp);
        noDataTv.setVisibility(View.GONE);

        // 查看明细视图的点击事件
        seeDetailLayout.setOnClickListener(this);
        // Hidden by default. It is shown only when the block's link has a non-empty linkFormId.
        seeDetailLayout.setVisibility(View.GONE);
        // 判断统计块是否有跳转key
        ReportHrefModel reportHrefMap = reportBlockModel.getReportHrefMap();
        if (reportHrefMap != null && !Utils.stringIsEmpty(reportHrefMap.getLinkFormId())) {
            seeDetailLayout.setVisibility(View.VISIBLE);
        }

        //初始化图表
        initBarChartView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.see_detail_layout) {
            // 点击查看明细
            jumpReportActivity();
        }
    }

    @Override
    public void sortClick(Map<String, Object> sortFieldMap) {

    }

    /**
     * New filters are merged into filterMap, so keys from earlier filters and default conditions
     * stay unless overwritten. The data is then reloaded with switch value 0.
     */
    @Override
    public void filterClick(Map<String, Object> formFilterMap) {
        //设置过滤条件
        filterMap.putAll(formFilterMap);

        //获取list数据
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the base class's inflation, since the views have to exist before
        // they can be found.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 初始化并设置雷达图的数据
     */
    public void setLineChartData() {
        // The list is cleared first and replaced only if the map has the key, so a response
        // without "valueList" leaves it empty rather than stale.
        valueList.clear();
        if (showDataMap.get("valueList") != null) {
            // Gson parsed this value as a list of generic maps. Writing it back to JSON and
            // reading it with ReportXYField.class turns it into typed objects.
            valueList = (List<ReportXYField>) GsonUtils.jsonToArrayList(GsonUtils
                    .objectToString(showDataMap.get("valueList")), ReportXYField.class);
        }
        legendList.clear();
        if (showDataMap.get("legendNameList") != null) {
            // This makes a new ArrayList, so later clear() calls do not change the list stored in
            // showDataMap.
            legendList = new ArrayList<>((List<String>) showDataMap.get("legendNameList"));
        }
        radarWebView.setDebug(true); // 是否打开调试模式
        // 图表使用设置数据源时的数据列表
        final List<ReportXYField> finalValueList = valueList;
        radarWebView.setDataSource(new TEChartWebView.DataSource() {
            /*
 * 自定义雷达图
 * **/
            @Override

            public GsonOption markChartOptions() {
                return getRadarChartOptions(finalValueList);
            }

        });
        // Legend selections and item clicks both report back through the handler below.
        TEChartConstant.PYEchartAction[] actions = {TEChartConstant.PYEchartAction.PYEchartActionLegendSelected, TEChartConstant.PYEchartAction.PYEchartActionClick};

        radarWebView.addEchartActionHandler(actions, new TEChartWebView.OnAddEchartActionHandlerResponseResultListener() {
            /*
             * 处理响应结果
             * */
            @Override
            public void actionHandlerResponseResult(String result) {
                LogUtil.i("aa", "漏斗图result=" + result);

                JsonObject resultObject = GsonUtils.structureGson(result);
                // Results that fail to parse or have no dataIndex are ignored.
                if (resultObject == null || !resultObject.has("dataIndex"))
                    return;
                int dataIndex = resultObject.get("dataIndex").getAsInt();
                ShowModel showModel;
                // The reported index is turned into a legend name. Each ReportXYField with that
                // name is then checked for a link.
                String name = legendList.get(dataIndex);
                for (ReportXYField reportXYField : valueList) {
                    if (reportXYField.getName().equals(name)) {
                        // The link is stored in the inherited dataReportHrefModel before
                        // jumpExactActivity is called. Fields with no link are skipped.
                        dataReportHrefModel = reportXYField.getReportHrefMap();
                        if (dataReportHrefModel == null)
                            continue;
                        // For RELATEFORMDETAIL, the field's id becomes the jump data id. For HOME,
                        // the id and name pair becomes the pass-value model.
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            showModel = new ShowModel(reportXYField.getId(), reportXYField.getName());
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode()))
                                dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode()))
                                dataReportHrefModel.setLinkPassValModel(showModel);
                            jumpExactActivity();
                        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode()
                        )
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            // For the other link types, each link value field of each pass-value
                            // entry gets the field's id and the legend name as its target value.
                            // Entries with empty lists are skipped.
                            if (dataReportHrefModel == null || Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList()))
                                continue;
                            for (LinkPassValModel linkPassValModel : dataReportHrefModel.getLinkPassValList()) {
                                if (linkPassValModel == null || Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList()))
                                    continue;
                                for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList())
                                    linkValueFieldModel.setTargetDataValue(new ShowModel(reportXYField.getId(), name));
                            }
                            jumpExactActivity();
                        }
                    }
                }
            }
        });
    }

    private void initBarChartView() {

    }

    /**
     * Example: legends ["A","B"], field X with ["3.456","1"], field Y with ["2","5.5"], format
     * "1". Series A gets [3.5, 2.0] and B gets [1.0, 5.5]. Axis X has max 3.5 and axis Y has max
     * 5.5, both with min 0.
     */
    public GsonOption getRadarChartOptions(List<ReportXYField> showDataList) {
        GsonOption option = new GsonOption();

        // An empty list returns a blank option, so nothing is drawn.
        if (Utils.listIsEmpty(showDataList))
            return option;

        String[] seriesColors = new String[legendList.size()];
        for (int i = 0; i < legendList.size(); i++) {
            // Colors are chosen by legend index from the block's color list.
            seriesColors[i] = ThemeUtils.getReportColor(reportBlockModel.getColorList(), i);
        }
        List<Map<String, Object>> dataList = new ArrayList<>();

        // 设置标签类型
        List<String> legends = new ArrayList<>();
        for (int i = 0; i < legendList.size(); i++) {
            String name = legendList.get(i);
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("name", name);
            List<Object> datas = new ArrayList<>();
            for (int j = 0; j < showDataList.size(); j++) {
                ReportXYField xyField = showDataList.get(j);
                // This is the value for legend i on axis j, rounded half up to the number of
                // decimal places given by the format. Every field's list needs at least
                // legendList.size() numeric strings.
                datas.add(new BigDecimal(xyField.getList().get(i)).setScale(Utils
                        .stringToInt(reportBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP));
            }
            dataMap.put("value", datas);
            dataList.add(dataMap);
        }
        List<Object> indicators = new ArrayList<>();
        for (int i = 0; i < showDataList.size(); i++) {
            ReportXYField xyField = showDataList.get(i);
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("text", xyField.getName());
            // The max starts at 0, so negative values never lower it. If an axis has only zero or
            // negative values, its max stays 0 and is raised to 1 below so the axis has a non-zero
            // span.
            BigDecimal maxBigDecimal = new BigDecimal(0);
            for (String value : xyField.getList()) {
                BigDecimal bigDecimal = new BigDecimal(value).setScale(Utils
                        .stringToInt(reportBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP);
                // compareTo returns -1 when the current max is smaller than this value.
                if (maxBigDecimal.compareTo(bigDecimal) == -1)
                    maxBigDecimal = bigDecimal;
            }
            if (maxBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                maxBigDecimal = new BigDecimal(1);
            }
            dataMap.put("max", maxBigDecimal);
            dataMap.put("min", new BigDecimal(0));
            indicators.add(dataMap);
        }


        Legend legend = new Legend();
        // Places a compact legend at the bottom, with 6px markers and 8pt text.
        legend.itemWidth(6)
                .itemHeight(6)
                .y(Align.bottom)
                .align(Align.bottom)
                .textStyle(new TextStyle().fontSize(8).align(X.center).baseline(Baseline.middle))
                .setData(legendList);
        option.legend(legend);


        option.color(seriesColors);

        option.tooltip().show(true)
                .trigger(Trigger.axis)
                .textStyle(new TextStyle().fontSize(10));
        // 定义雷达图坐标系统   在一个图表上显示多个坐标系统
        List<Polar> polars = new ArrayList<>();
        // A single polar system carries all indicators, drawn at 60% radius.
        Polar polar = new Polar().indicator(indicators).radius("60%");
        polars.add(polar);
        option.polar(polars);
        // 雷达图
        Radar radar = new Radar();
        // One radar series holds the value lists of every legend.
        radar.type(SeriesType.radar).setData(dataList);

        option.series(radar);
        return option;
    }

    /**
     * 获取报表统计块数据
     *
     * @param switchSelect 为0时请求数据
     */
    @Override
    public void httpRequest(final int switchSelect) {
        // The base class handling runs first, whatever the switch value.
        super.httpRequest(switchSelect);
        if (switchSelect == 0) {
            // 添加其他过滤条件
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());

            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The operation name is the report id followed by ".select".
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));

            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String string) {
                            JsonObject jsonObject = GsonUtils.structureGson(string);
                            // For any code other than "1", the method hides the no-data label and
                            // returns without redrawing, so the chart keeps its last data.
                            if (!jsonObject.get("code").getAsString().equals("1")) {
                                noDataTv.setVisibility(View.GONE);
                                return;
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                // 列表结果
                                String dataDesListString = jsonObject.get("data").toString();
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // The type token gives Gson a generic map target. Inside it,
                                // numbers become Double and arrays become lists.
                                showDataMap = gson.fromJson(dataDesListString, type);
                            }

                            // If the map is empty, a toast and the no-data label are shown.
                            // setLineChartData still runs, so the lists end up empty and the chart
                            // gets blank options.
                            if (showDataMap.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources()
                                        .getString(R.string.no_data));
                                noDataTv.setVisibility(View.VISIBLE);
                            } else {
                                noDataTv.setVisibility(View.GONE);
                            }
                            setLineChartData();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }
    }
}
