/*
 * Shows one report block as a bar chart loaded from the server, stacked when the response names
 * more than one legend. lazyLoad calls httpRequest(0), which posts the accumulated filterMap; a
 * successful reply is parsed into showDataMap, and setBarChartData rebuilds the axes and data
 * through initBarLineChart or initStackedBarLineChart. initViews must run first, because it
 * restores the report block from the arguments and builds the filters that the request sends.
 * sortClick and filterClick merge new conditions into filterMap and request again. Tapping a bar
 * turns its series and x position into a ShowModel before jumpExactActivity is called, while the
 * data switch only toggles value labels on datasets already loaded.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 堆叠条形图-fragment
 */

public class StackedBarChartFragment extends BaseReportLazyFragment implements View.OnClickListener {

    /**
     * The three views below are assigned by StackedBarChartFragment_ViewBinding from these layout
     * ids and set back to null in its unbind.
     */
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.data_switch)
    Switch dataSwitch;

    //接口返回的展示数据
    private Map<String, Object> showDataMap = new HashMap<>();
    //组数
    private int groupCount = 1;
    //堆叠层数
    private int legendCount = 1;
    //x轴显示标签长度
    private int xLabelLength = 7;
    //x轴最大可见范围
    private int visibleXMax = 6;
    //所有value的值
    private List<ReportXYField> valueList = new ArrayList<>();
    //图例
    private List<String> legendList = new ArrayList<>();
    /**
     * Axis labels from the response; bar x positions are 0-based indexes into this list, and both
     * the axis formatter and the tap handler look labels up by that index.
     */
    private List<String> xList = new ArrayList<>();
    /**
     * Ids parallel to xList, read at the tapped bar's x index when a link is bound to the x axis
     * rather than to the series.
     */
    private List<String> xIdList = new ArrayList<>();

    /**
     * Packs the block, the jump target id and the linkage field list under the same keys that
     * initViews reads back; the list is stored through a cast to Serializable, so the list passed
     * in must be serializable at runtime.
     */
    public static StackedBarChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel", reportBlockModel);
        bundle.putString("jumpReportBlockId", jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        StackedBarChartFragment fragment = new StackedBarChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load fetches chart data with request type 0, the only type this class
        // handles itself.
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_bar_chart;
    }

    @Override
    public void initViews(View rootView) {
        //获取传递的值
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        //标题
        headNameTv.setText(reportBlockModel.getName());
        //运算条件初始化
        initOperationList();
        //筛选条件初始化
        initConditionList();
        //展示字段初始化
        initShowFieldList();
        //联动条件初始化
        initLinkValueFieldModelList();
        //将筛选条件和点击筛选的条件放到一起
        filterMap.putAll(conditionMap);

        //显示数据开关
        ThemeUtils.setSwitchColor(dataSwitch);
        // The listener is removed before the initial state is set, so setting the switch from the
        // block's label setting does not call updateShowData; the real listener is attached
        // afterwards.
        dataSwitch.setOnCheckedChangeListener(null);
        // A label setting of "0" turns value labels on, and any other value turns them off; the
        // switch state is read again whenever datasets are built.
        if (reportBlockModel.getIsShowDataLabel().equals("0")) {
            dataSwitch.setChecked(true);
        } else {
            dataSwitch.setChecked(false);
        }
        //开关是否需要显示数据
        dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes whether value labels are drawn; no new request is made.
                updateShowData(dataSwitch.isChecked());
            }
        });

        //修改控件动态高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        // Subtracts the status bar and 124.5 dp of fixed surrounding space from the screen height
        // and gives the chart two thirds of the rest; the integer division runs first, so 1001 px
        // of remaining height yields 333 * 2 = 666 px.
        params.height = (Constant.display.heightPixels - Constant.display.statusBarHeightPixels
                - DisplayUtil.dip2px(context, 41.5f + 36 + 20 + 16 + 11)) / 3 * 2;
        barChart.setLayoutParams(params);
        //是否显示查看详情，有linkFormId时显示查看详情
        seeDetailLayout.setOnClickListener(this);
        // Hidden by default; it shows only when the block has a link model with a non-empty
        // linkFormId, and a click then goes to jumpReportActivity.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportBlockHrefModel = reportBlockModel.getReportHrefMap();
        if (reportBlockHrefModel != null) {
            if (!Utils.stringIsEmpty(reportBlockHrefModel.getLinkFormId())) {
                seeDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        //barChart的初始化
        initBarChartView();
    }

    @Override
    public void onClick(View v) {
        // Only the detail row is registered with this listener.
        switch (v.getId()) {
            case R.id.see_detail_layout:
                //详情跳转
                jumpReportActivity();
                break;
        }
    }

    @Override
    public void sortClick(Map<String, Object> map) {
        // putAll keeps earlier keys unless the new map overwrites them, so sort and filter
        // conditions accumulate across calls before the data is requested again.
        filterMap.putAll(map);
        httpRequest(0);
    }

    @Override
    public void filterClick(Map<String, Object> map) {
        // Same accumulate-then-reload path as sortClick.
        filterMap.putAll(map);
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Applies the settings that do not depend on the data: the y axes, the legend, the no-data
     * text and the tap handler. It runs once from initViews, while setBarChartData later supplies
     * the x axis and the datasets.
     */
    private void initBarChartView() {
        // 不显示图表的描述
        barChart.getDescription().setEnabled(false);
        //手指缩放屏幕
        barChart.setPinchZoom(false);
        //双击缩放屏幕
        barChart.setDoubleTapToZoomEnabled(false);
        // 背景是否显示灰色
        barChart.setDrawGridBackground(false);
        // 背景阴影
        barChart.setDrawBarShadow(false);
        // 在每个柱状图上方显示值
        barChart.setDrawValueAboveBar(true);
        // 高亮只选中所点击的堆叠段，以便取得堆叠索引
        barChart.setHighlightFullBarEnabled(false);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);

        // 设置上下左右多出来的间距
        barChart.setExtraOffsets(0f, 0f, 0f, 0f);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(context.getResources().getColor(R.color.c_333333));
        //数据显示动画，y轴多长时间以内从0到平线
        barChart.animateY(1500);

        // The left axis starts at 0, formats values with the block's format and leaves 20 percent
        // of the axis range free above the tallest bar.
        YAxis leftAxis = barChart.getAxisLeft();// 获取左侧Y轴
        leftAxis.setValueFormatter(new MyAxisValueFormatter(reportBlockModel.getFormat()));
        leftAxis.setAxisMinimum(0f); // 设置y轴最小值
        leftAxis.setTextColor(context.getResources().getColor(R.color.c_666666));
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));
        leftAxis.setDrawGridLines(true);//绘制网格线
        leftAxis.setGridColor(context.getResources().getColor(R.color.c_E5E5E5));
        leftAxis.setSpaceTop(20f);//设置柱形最大值上方多余的空间

        YAxis rightAxis = barChart.getAxisRight();//获取右侧Y轴
        // Only the left axis shows values.
        rightAxis.setEnabled(false);

        //设置图例
        Legend legend = barChart.getLegend();
        //显示图例
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setWordWrapEnabled(true);
        // 设置柱形被选中监听
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 获取选中数据的索引
                int x = (int) e.getX();
                float y = e.getY();
                // With full-bar highlighting off, a tap on a stacked bar gives the segment's
                // stackIndex, which is its legend position; a plain bar has stackIndex -1, so the
                // dataset index is used instead, and with a single dataset that is 0.
                int dataSetIndex = h.getStackIndex() >= 0 ? h.getStackIndex() : h.getDataSetIndex();
                String legendName = legendList.get(dataSetIndex);
                LogUtil.i("aa", "e.getX() = " + x + ",e.getY() = " + y);

                // Every series whose name equals the selected legend is handled, and its link
                // model is left in dataReportHrefModel before jumpExactActivity is called.
                for (ReportXYField data : valueList) {
                    if (data.getName().equals(legendName)) {
                        dataReportHrefModel = data.getReportHrefMap();
                        // Detail and home links carry a single ShowModel, whose fields depend on
                        // the link's linkAxial.
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            ShowModel showModel = new ShowModel();
                            // linkAxial "0" binds the link to the series, so its id and legend
                            // name are passed; any other value binds it to the x axis and passes
                            // the id and label at the tapped x.
                            if (dataReportHrefModel.getLinkAxial().equals("0")) {
                                showModel.setId(data.getId());
                                showModel.setShowName(legendName);
                            } else {
                                if (!Utils.listIsEmpty(xIdList)) {
                                    showModel.setId(xIdList.get(x));
                                }
                                if (!Utils.listIsEmpty(xList)) {
                                    showModel.setShowName(xList.get(x));
                                }
                            }

                            // A detail link receives only the chosen id, while a home link
                            // receives the whole ShowModel.
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                                dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                            }
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                                dataReportHrefModel.setLinkPassValModel(showModel);
                            }
                            jumpExactActivity();

                        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            // Report, select and detail links may pass several values, so each
                            // linkage field gets its own ShowModel built by the same axis rule and
                            // stored on the field as its target value; the jump happens only when
                            // the link has a non-empty pass-value list.
                            if (dataReportHrefModel != null) {
                                if (!Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())) {
                                    for (LinkPassValModel linkPassValModel : dataReportHrefModel.getLinkPassValList()) {
                                        if (linkPassValModel != null && !Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                                            for (LinkPassValModel.LinkValueFieldModel model : linkPassValModel.getLinkValueFieldList()) {
                                                ShowModel showModel = new ShowModel();
                                                if (model.getLinkAxial().equals("0")) {
                                                    showModel.setId(data.getId());
                                                    showModel.setShowName(legendName);
                                                } else {
                                                    if (!Utils.listIsEmpty(xIdList)) {
                                                        showModel.setId(xIdList.get(x));
                                                    }
                                                    if (!Utils.listIsEmpty(xList)) {
                                                        showModel.setShowName(xList.get(x));
                                                    }
                                                }
                                                model.setTargetDataValue(showModel);
                                            }
                                        }
                                    }
                                    jumpExactActivity();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Rebuilds the chart from showDataMap; a null or empty map clears the chart so the no-data
     * text is drawn. A key missing from the map leaves the previous list in place, so the counts
     * below may come from an earlier response.
     */
    public void setBarChartData() {
        if (showDataMap == null || showDataMap.size() == 0) {
            barChart.setData(null);
        } else {
            if (showDataMap.get("xIdList") != null) {
                xIdList = (List<String>) showDataMap.get("xIdList");
            }
            if (showDataMap.get("xList") != null) {
                xList = (List<String>) showDataMap.get("xList");
            }
            // groupCount is the number of x labels; it sets the axis width and wraps axis values
            // in the label formatter.
            groupCount = xList.size();
            if (showDataMap.get("legendNameList") != null) {
                legendList = (List<String>) showDataMap.get("legendNameList");
            }
            legendCount = legendList.size();
            if (showDataMap.get("valueList") != null) {
                // Gson decodes untyped objects into maps and lists, so the value series are
                // written back to JSON and decoded again as ReportXYField objects.
                valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showDataMap.get("valueList")), ReportXYField.class);
            }
            //设置X轴:x轴显示的数据，这里默认使用从0开始的数据
            XAxis xAxis = barChart.getXAxis();
            xAxis.setGranularity(1f);//设置最小间隔
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示在底部
            xAxis.setTextColor(context.getResources().getColor(R.color.c_666666));
            xAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));
            xAxis.setTextSize(10);
            //不绘制X轴网格线
            xAxis.setDrawGridLines(false);
            xAxis.setCenterAxisLabels(false);//标签不居中
            // The formatter captures this list, so a later reassignment of xList does not change
            // the labels until setBarChartData runs again.
            final List<String> finalXList = xList;
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Wraps the axis value into the label range: with 4 labels, value 5.0 gives
                    // index 1 and -0.5 truncates to 0; with no groups or no labels the label is
                    // empty.
                    int index = groupCount > 0 ? Math.abs((int) value) % groupCount : 0;
                    return !Utils.listIsEmpty(finalXList) && index < finalXList.size() ? finalXList.get(index) : "";
                }
            });

            // Exactly one legend gives one dataset of plain bars; any other count, zero included,
            // takes the stacked path.
            if (legendCount == 1) {
                initBarLineChart();
            } else {
                initStackedBarLineChart();
            }
            barChart.getBarData().setBarWidth(0.5f);
            barChart.getXAxis().setCenterAxisLabels(false);
            barChart.getXAxis().setAxisMinimum(-0.5f);
            // getGroupWidth(0.5, 0) is datasets × (bar width + 0) + 0.5, and both paths build a
            // single dataset, so it is 0.5 + 0.5 = 1; with 4 groups the axis spans -0.5 to 3.5 and
            // each bar sits centred on its integer x.
            barChart.getXAxis().setAxisMaximum(-0.5f + barChart.getBarData().getGroupWidth(0.5f, 0) * groupCount);
            //设置X轴最大可见的数据范围
            barChart.setVisibleXRangeMaximum(visibleXMax);
        }
        // Redraws in both cases, so clearing the data also repaints the no-data text.
        barChart.invalidate();
    }

    /**
     * Builds one dataset per legend, placing each bar at x = value index with the value parsed
     * from its string. It runs only when there is a single legend, so valueList must hold at least
     * that one series.
     */
    private void initBarLineChart() {
        List<List<BarEntry>> totalValues = new ArrayList<>();
        for (int i = 0; i < legendCount; i++) {
            totalValues.add(new ArrayList<BarEntry>());
        }
        //循环这些线，封装数据
        for (int lineNum = 0; lineNum < legendCount; lineNum++) {
            //具体到每一条线的循环
            //取出集合
            List<BarEntry> values = totalValues.get(lineNum);
            //当前Y轴集合
            List<String> nowList = valueList.get(lineNum).getList();
            //循环添加数据
            if (!Utils.listIsEmpty(nowList)) {
                for (int valueIndex = 0; valueIndex < nowList.size(); valueIndex++) {
                    Float y = Utils.stringToFloat(nowList.get(valueIndex));
                    values.add(new BarEntry(valueIndex, y));
                }
            }
        }

        //创建设置显示的属性
        List<IBarDataSet> setList = new ArrayList<>();
        //循环添加设置
        for (int dataNum = 0; dataNum < legendCount; dataNum++) {
            // The dataset label comes from legendList, so legendList and valueList must line up
            // index by index.
            BarDataSet barDataSet = new BarDataSet(totalValues.get(dataNum), legendList.get(dataNum));
            //设置颜色
            barDataSet.setColor(Color.parseColor(ThemeUtils.getReportColor(reportBlockModel.getColorList(), dataNum)));//颜色
            //设置显示数值
            barDataSet.setDrawValues(dataSwitch.isChecked());
            // 高亮选中
            barDataSet.setHighlightEnabled(true);
            // A fully transparent highlight colour leaves a tapped bar looking unchanged while the
            // selection still reaches the tap handler.
            barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
            setList.add(barDataSet);
        }
        //更新数据
        BarData mBarData = new BarData(setList);
        mBarData.setValueFormatter(new MyValueFormatter(reportBlockModel.getFormat()));
        mBarData.setValueTextSize(10);
        barChart.setData(mBarData);
    }

    /**
     * Builds one dataset whose entries are stacks, taking each x group's value from every series
     * in valueList order: with labels A, B and series [1, 2] and [3, 4], the entries are (0, [1,
     * 3]) and (1, [2, 4]). Each series must hold at least xList.size() values, and stack segment i
     * is read back as legendList.get(i) on tap, so series order must match legend order.
     */
    private void initStackedBarLineChart() {
        //设置Y轴具体到每一组的循环
        ArrayList<BarEntry> groupData = new ArrayList<>();
        for (int groupNum = 0; groupNum < xList.size(); groupNum++) {
            List<Float> values = new ArrayList<>();

            for (int valueIndex = 0; valueIndex < valueList.size(); valueIndex++) {
                Float y = Utils.stringToFloat(valueList.get(valueIndex).getList().get(groupNum));//float类型的y轴数据
                values.add(y);
            }
            float[] floats = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                floats[i] = values.get(i);
            }
            groupData.add(new BarEntry(groupNum, floats));
        }
        //数据的设置
        //根据组数设置颜色和标签
        int[] colorsArray = new int[legendCount];
        String[] labelsArray = new String[legendCount];
        for (int i = 0; i < legendCount; i++) {
            colorsArray[i] = Color.parseColor(ThemeUtils.getReportColor(reportBlockModel.getColorList(), i));
            labelsArray[i] = legendList.get(i);
        }
        // The set's own label is empty because the legend entries come from the stack labels set
        // below.
        BarDataSet set = new BarDataSet(groupData, "");//数据集标题
        set.setColors(colorsArray);//设置显示的颜色
        set.setStackLabels(labelsArray);//设置标签项
        // Value labels follow the switch at build time; later changes go through updateShowData.
        set.setDrawValues(dataSwitch.isChecked());
        // 高亮选中
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.parseColor("#00ffffff"));
        //将数据放入数据对象
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        //数据显示形式和属性
        BarData barData = new BarData(sets);
        barData.setValueFormatter(new MyValueFormatter(reportBlockModel.getFormat()));
        barData.setValueTextSize(10);
        //设置数据
        barChart.setData(barData);
    }

    /**
     * Flips value labels on the loaded datasets without refetching; before the first response
     * there is no data, and only a redraw happens.
     */
    private void updateShowData(boolean isShow) {
        //尚无数据时不处理数据集
        if (barChart.getData() != null) {
            List<IBarDataSet> dataSets = barChart.getData().getDataSets();
            for (IBarDataSet iSet : dataSets) {
                BarDataSet set = (BarDataSet) iSet;
                set.setDrawValues(isShow);
            }
        }
        barChart.invalidate();
    }

    // 网络请求相关代码（通用）
    @Override
    public void httpRequest(final int requestType) {
        // Only request type 0 is handled here; other types reach only the base class.
        super.httpRequest(requestType);
        if (requestType == 0) {
            // The block id is written into filterMap itself, so it stays there for later requests
            // and is serialized together with the filters as jsonStr.
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String ret) {
                            JsonObject data = GsonUtils.structureGson(ret);
                            // Only code "1" counts as success; any other code leaves the chart as
                            // it was.
                            if (data.get("code").getAsString().equals("1")) {//1是正确
                                // An empty data element leaves showDataMap unchanged, so the
                                // previous response is drawn again, or the empty map before any
                                // response has arrived.
                                if (!Utils.jsonElementIsEmpty(data.get("data"))) {
                                    String str = data.get("data").toString();
                                    Type type1 = new TypeToken<Map<String, Object>>() {
                                    }.getType();
                                    Gson gson1 = new Gson();
                                    showDataMap = gson1.fromJson(str, type1);
                                }
                                // The toast comes before setBarChartData, which then clears the
                                // chart for the empty map.
                                if (showDataMap.size() == 0) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }
                                setBarChartData();
                            }

                        }

                        // Nothing is done on finish; the chart changes only in onSuccess.
                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);
        }
    }
}
