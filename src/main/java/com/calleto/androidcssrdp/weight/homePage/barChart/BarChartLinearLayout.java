/*
 * Home-page block that fetches grouped number series for its block id and draws them as a vertical
 * bar chart. The constructor calls init, which sizes and styles the chart and sends the first
 * request. After that, updateData and onSelectConditionDrop merge new conditions into the shared
 * jsonStrMap and send the request again. httpRequest posts the merged conditions, stores the
 * reply's data object in dataMap and calls setLineChartData. That method builds one data set per
 * legend name from the xList, legendNameList and valueList entries. One legend gives plain bars
 * centred on whole x values; several legends are grouped side by side, and the chart scrolls once
 * there are more than six groups.
 */
package com.calleto.androidcssrdp.weight.homePage.barChart;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.MyAxisValueFormatter;
import com.calleto.androidcssrdp.activity.application.formReport.MyValueFormatter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ReportXYField;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.CustomMarkerView;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarChartLinearLayout extends HomeBaseLinearLayout {

    private BarChart barChart;

    //数据
    private Map<String, Object> dataMap = new HashMap<>();

    /**
     * Number of categories (x labels) in the last reply; the axis label formatter reads this field
     * every time it draws, so it must match the label list.
     */
    private int groupCount = 1;
    /**
     * Number of legend names in the last reply; it sets how many data sets are built and how wide
     * each bar is.
     */
    private int legendCount = 1;

    private int xLabelLength = 7;//X轴最多显示多少个label
    private int visibleXMax = 6;//一个界面最多显示多少个


    /**
     * The view is inflated from the bar-chart layout, and init runs at once, so the first request
     * is sent during construction.
     */
    public BarChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_bar_chart);

        init();
    }

    @Override
    public void updateData(List<ElementModel> bindingLayoutDataModels) {
        super.updateData(bindingLayoutDataModels);
        if (!Utils.listIsEmpty(bindingLayoutDataModels)) {
            // Only elements addressed to this block count. String values are stored and the scan
            // goes on. An object value stores its ShowModel id and the scan goes on too.
            for (ElementModel conditionModel : bindingLayoutDataModels) {
                //用于更新自身的条件，以后扩展不同的条件用此进行更新
                if (conditionModel.getComponentId().equals(homeBlockModel.getHomeBlockId()) && conditionModel.getDataValue() != null) {
                    //字符串条件取其值，对象条件取其id
                    if (conditionModel.getDataValue() instanceof String) {
                        conditionMap.put(conditionModel.getElementEnName(), "" + conditionModel.getDataValue());
                        continue;
                    } else {
                        ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(conditionModel.getDataValue()), ShowModel.class);
                        conditionMap.put(conditionModel.getElementEnName(), "" + showModel.getId());
                    }
                }
            }
        }
        // Emptied before the request so that a reply without data leaves the chart showing its
        // no-data text rather than the previous bars.
        dataMap.clear();
        // jsonStrMap keeps every condition merged into it; keys are overwritten but never removed,
        // so earlier filters still go out with later requests.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        // rootView has to be attached before the chart inside it is looked up and resized.
        addView(rootView);
        barChart = rootView.findViewById(R.id.bar_chart);
        // The cast requires the chart's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barChart.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;//屏幕宽度
        // Integer division runs first: a 1080-pixel width gives 1080 / 16 = 67, times 9 = 603
        // pixels, a little under an exact 16:9 height.
        layoutParams.height = layoutParams.width / 16 * 9;//高度
        barChart.setLayoutParams(layoutParams);

        initBarChartView();
        // The initial conditions are the first entries in jsonStrMap, so the first request and
        // every later one carry them unless a later condition reuses the key.
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    /**
     * 初始化柱状图控件
     */
    private void initBarChartView() {
        //描述文字，不显示
        barChart.getDescription().setEnabled(false);

        //设置缩放
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setHighlightFullBarEnabled(true);

        // A tap or drag only highlights a data set whose highlighting is on; setLineChartData
        // decides that per data set from the data-label setting.
        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);

        //设置距离边框的间距
        barChart.setExtraOffsets(0, 0, 0, 0);

        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(mContext.getResources().getColor(R.color.c_333333));

        //设置动画配置
        barChart.animateY(1500);

        YAxis leftYAxis = barChart.getAxisLeft();//左侧Y轴----设置
        leftYAxis.setValueFormatter(new MyAxisValueFormatter(homeBlockModel.getFormat()));
        // Bars always start at zero, so their heights stay comparable even when every value is
        // large.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        leftYAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        //是否绘制网格线---设置
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(mContext.getResources().getColor(R.color.c_E5E5E5));

        // Leaves 20 percent of the axis range free above the tallest bar, so values drawn above
        // the bars still fit.
        leftYAxis.setSpaceTop(20);

        YAxis rightYAxis = barChart.getAxisRight();//右侧Y轴
        rightYAxis.setEnabled(false);

        //数据---说明
        Legend mLegend = barChart.getLegend();//设置比例图标示，就是那个一组Y的value的
        mLegend.setEnabled(true);//是否设置显示
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置图例的位置
        mLegend.setForm(Legend.LegendForm.SQUARE);//设置图标的形状

        mLegend.setWordWrapEnabled(true);

        //markerView
        CustomMarkerView mv = new CustomMarkerView(mContext, homeBlockModel.getFormat());
        // The marker gets the same number format that the axis and value formatters use.
        barChart.setMarker(mv);

    }

    //设置数据
    public void setLineChartData() {

        // A null or empty map removes the data, and the chart then draws the no-data text set in
        // initBarChartView.
        if (dataMap == null || dataMap.size() == 0) {
            barChart.setData(null);
        } else {
            //x轴标签集合
            List<String> xList = new ArrayList<>();
            if (dataMap.get("xList") != null) {
                xList = (List<String>) dataMap.get("xList");
            }

            groupCount = xList.size();

            //图例名称集合
            List<String> legendNameList = new ArrayList<>();
            if (dataMap.get("legendNameList") != null) {
                legendNameList = (List<String>) dataMap.get("legendNameList");
            }

            legendCount = legendNameList.size();

            //数值集合
            List<ReportXYField> valueList = new ArrayList<>();
            if (dataMap.get("valueList") != null) {
                // Gson parsed the nested entries as generic maps, so they are written back to JSON
                // and parsed again as ReportXYField objects.
                valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("valueList")), ReportXYField.class);
            }

            float groupSpace = 0.2f;
            float barSpace = 0f;
            // The bars of one group share the 0.8 left after the 0.2 group gap. Two legends give
            // 0.4 each, so a group is 2 × (0.4 + 0) + 0.2 = 1.0 wide, and groups line up with
            // whole x values.
            float barWidth = (1f - groupSpace) / legendCount;


            XAxis xAxis = barChart.getXAxis();//X轴--设置
            xAxis.setGranularity(1f);//间隔值
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
            xAxis.setTextSize(10f);
            //是否绘制网格线---设置
            xAxis.setDrawGridLines(false);
            //设置是否居中显示
            xAxis.setCenterAxisLabels(true);
            List<String> finalXList = xList;
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The cast drops the fraction and the modulo keeps the index in range: with 5
                    // labels, a centred value of 2.5 gives label 2 and 7.5 wraps to 2.
                    int index = groupCount > 0 ? Math.abs((int) value) % groupCount : 0;
                    return !Utils.listIsEmpty(finalXList) && index < finalXList.size() ? finalXList.get(index) : "";
                }
            });

            List<List<BarEntry>> listBarEntries = new ArrayList<>();
            for (int j = 0; j < legendCount; j++) {
                listBarEntries.add(new ArrayList<>());
            }

            // Series n in valueList belongs to legend n; its i-th string becomes a bar at x = i,
            // so values match xList by position.
            for (int n = 0; n < legendCount; n++) {
                List<BarEntry> lineChartEntries = listBarEntries.get(n);
                List<String> value = valueList.get(n).getList();
                if (!Utils.listIsEmpty(value)) {
                    for (int i = 0; i < value.size(); i++) {
                        Float item = Utils.stringToFloat(value.get(i));
                        lineChartEntries.add(new BarEntry(i, item));
                    }
                }
            }

            List<IBarDataSet> iBarDataSets = new ArrayList<>();
            for (int i = 0; i < legendCount; i++) {
                BarDataSet barDataSet = new BarDataSet(listBarEntries.get(i), legendNameList.get(i));
                // Each data set takes its colour from the block's colour list by its index.
                barDataSet.setColor(Color.parseColor(ThemeUtils.getReportColor(homeBlockModel.getColorList(), i)));
                //设置显示数据
                if (homeBlockModel.getIsShowDataLabel().equals("0")) {
                    // With "0", values are printed on the bars and a tap selects nothing.
                    barDataSet.setDrawValues(true);
                    //每个值高亮---设置
                    barDataSet.setHighlightEnabled(false);
                } else {
                    barDataSet.setDrawValues(false);
                    barDataSet.setHighlightEnabled(true);
                    // Highlighting stays on so a tap selects the bar and shows the marker, but the
                    // highlight colour has zero alpha, so the bar is not tinted.
                    barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
                }
                iBarDataSets.add(barDataSet);
            }

            BarData barData = new BarData(iBarDataSets);
            barData.setValueFormatter(new MyValueFormatter(homeBlockModel.getFormat()));
            //数据---设置
            barData.setValueTextSize(10f);

            // The data must be set before getBarData is used for the width and grouping below,
            // because those read the chart's current data.
            barChart.setData(barData);

            //根据条数配置条的宽度和间距
            barChart.getBarData().setBarWidth(barWidth);

            //单组数据不分组，多组数据分组显示
            if (legendCount == 1) {
                // With one legend there is nothing to group. Bars stay at x = 0..n-1 with labels
                // under them, and the axis runs from -0.5 to 1.0 × n - 0.5 (e.g. -0.5 to 4.5 for
                // five categories), so the outer bars are not cut in half.
                barChart.getXAxis().setCenterAxisLabels(false);
                barChart.getXAxis().setAxisMinimum(0f - 0.5f);
                barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount + 0f - 0.5f);
            } else {
                // With several legends, group i spans [i, i + 1) and its label is centred at i +
                // 0.5, which the formatter maps back to i; the axis ends at groupCount because
                // each group is 1.0 wide.
                barChart.getXAxis().setCenterAxisLabels(true);
                barChart.getXAxis().setAxisMinimum(0f);
                barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount + 0f);
                // groupBars moves the entries using the current bar width, so it must come after
                // setBarWidth; the first group starts at x = 0, with a 0.2 gap and no space
                // between bars.
                barChart.groupBars(0f, groupSpace, barSpace);
                // At most six x units (six groups) are visible at once; further groups are reached
                // by scrolling.
                barChart.setVisibleXRangeMaximum(visibleXMax);
                barChart.setFitBars(true);
            }


        }

        // Redraws in both branches, including after the data was cleared.
        barChart.invalidate();
    }

    /**
     * 更多按钮点击
     */
    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> params) {
        super.onSelectConditionDrop(params);
        // Selected filter values overwrite conditions of the same name; dataMap keeps its content
        // until the reply arrives.
        jsonStrMap.putAll(params);
        httpRequest(0);
    }


    @Override
    public void httpRequest(int blockSized) {
        // Only block size 0 sends a request; any other value returns without doing anything.
        if (blockSized == 0) {
            // paramsMap is rebuilt for each request, while jsonStrMap carries over and is
            // serialised whole into the jsonStr field.
            paramsMap.clear();

            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");

            // The block id is written after all merged conditions, so a condition with the same
            // key cannot replace it in the request.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only a reply whose code is "1" redraws; any other code leaves the chart as
                    // it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // When data is empty, dataMap keeps its current content and the chart
                        // redraws that: empty after updateData, or the previous reply after a
                        // filter change.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String data = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Nested arrays and objects come back as Gson's generic lists and
                            // maps, which setLineChartData casts or parses again.
                            dataMap = new Gson().fromJson(data, type);
                        }
                        setLineChartData();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

}
