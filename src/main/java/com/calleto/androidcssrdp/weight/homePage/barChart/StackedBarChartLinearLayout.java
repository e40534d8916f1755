/*
 * Shows a home-page block as a bar chart filled from a POST to the home data endpoint. init sizes
 * and styles the chart, then sends the first request with the initial conditions. updateData and
 * onSelectConditionDrop merge new conditions into jsonStrMap, clear dataMap and request again. A
 * successful response is parsed into dataMap, and setLineChartData draws one plain bar per X
 * category when there is a single legend, otherwise one stacked bar per category with one segment
 * per legend.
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

public class StackedBarChartLinearLayout extends HomeBaseLinearLayout {

    private BarChart barChart;
    /**
     * Holds the parsed "data" object of the last successful response, read through the keys xList,
     * legendNameList and valueList; an empty map makes setLineChartData clear the chart.
     */
    private Map<String, Object> dataMap = new HashMap<>();

    /**
     * Reset from the size of xList on each build; the X-axis label formatter wraps indices by it
     * and the axis maximum scales with it.
     */
    private int groupCount = 1;//图表X轴分类的个数
    /**
     * Reset from the size of legendNameList on each build; a value of exactly 1 selects the
     * plain-bar path, any other value the stacked path.
     */
    private int legendCount = 1;//图例数量,堆叠柱形图中柱内颜色数量
    private int xLabelLength = 7;//单页第一屏显示的X轴label数量，默认7个
    /**
     * Computed once from the default of 7, so it is 6; changing xLabelLength later does not change
     * it.
     */
    private int visibleXMax = xLabelLength - 1;//X轴可见的数据范围

    public StackedBarChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_bar_chart);
        init();
    }

    @Override
    public void updateData(List<ElementModel> dataList) {
        super.updateData(dataList);
        if (!Utils.listIsEmpty(dataList)) {
            for (ElementModel item : dataList) {
                // Only elements addressed to this block are used. String values are stored as they
                // are. A non-string value is read as a ShowModel and its id is stored.
                if (item.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    if (item.getDataValue() != null) {
                        if (item.getDataValue() instanceof String) {
                            conditionMap.put(item.getElementEnName(), item.getDataValue() + "");
                        } else {
                            ShowModel dataValue = GsonUtils.stringToObject(GsonUtils.objectToString(item.getDataValue()), ShowModel.class);
                            conditionMap.put(item.getElementEnName(), dataValue.getId() + "");
                        }
                    }
                }
            }
        }
        // Cleared before the request so that a success reply with empty data leaves the map empty
        // and the chart is cleared rather than redrawn with old values.
        dataMap.clear();
        // Keys in conditionMap overwrite the same keys in jsonStrMap, while keys absent from it
        // keep their earlier values.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);

    }

    @Override
    public void init() {
        super.init();
        addView(rootView);

        barChart = rootView.findViewById(R.id.bar_chart);
        //根据屏幕宽度自适应，宽高比16:9
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barChart.getLayoutParams();
        params.width = Constant.display.widthPixels;
        // Integer division happens before the multiplication: a width of 1080 gives 1080 / 16 =
        // 67, then 67 * 9 = 603, not 607.5.
        params.height = params.width / 16 * 9;
        barChart.setLayoutParams(params);
        // The chart is styled before the first request so the response only has to supply data.
        initBarChartView();
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    /**
     * 初始化柱状图控件
     */
    private void initBarChartView() {
        //设置控件基本参数
        barChart.getDescription().setEnabled(false);//描述内容
        barChart.setPinchZoom(false);//手势捏合是否使用
        barChart.setDoubleTapToZoomEnabled(false);//双击放大功能
        barChart.setDrawGridBackground(false);//设置是否应在图表背景后面绘制网格
        barChart.setDrawBarShadow(false);

        barChart.setDrawValueAboveBar(true);//数据文字是否在上面

        // A tap on a stacked bar highlights the whole bar rather than one segment, so the marker
        // gets the full entry.
        barChart.setHighlightFullBarEnabled(true);//点击时高亮整根堆叠柱

        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);
        barChart.setExtraOffsets(0, 0, 0, 0);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(mContext.getResources().getColor(R.color.c_333333));
        barChart.animateY(1500);

        //设置左侧Y轴
        YAxis yLAxis = barChart.getAxisLeft();
        // The block's format is also passed to the value formatter and the marker, so axis labels,
        // bar labels and the marker show numbers the same way.
        yLAxis.setValueFormatter(new MyAxisValueFormatter(homeBlockModel.getFormat()));
        yLAxis.setAxisMinimum(0f);//设置Y轴最小值为0
        yLAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        yLAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        yLAxis.setDrawGridLines(true);
        yLAxis.setGridColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        // Leaves 20% headroom above the tallest bar so value labels drawn above it still fit.
        yLAxis.setSpaceTop(20);//设置最大值距离Y轴最大坐标值的百分比
        //隐藏右侧坐标轴
        barChart.getAxisRight().setEnabled(false);

        //设置图例
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置显示的位置
        legend.setForm(Legend.LegendForm.SQUARE);//设置窗体样式
        legend.setWordWrapEnabled(true);

        //自定义MarkerView
        CustomMarkerView customMarkerView = new CustomMarkerView(mContext, homeBlockModel.getFormat());
        barChart.setMarker(customMarkerView);
    }

    public void setLineChartData() {
        // A null or empty map removes the data, so the chart shows the no-data text set in
        // initBarChartView.
        if (dataMap == null || dataMap.size() == 0) {
            barChart.setData(null);
            barChart.invalidate();
            return;
        }
        List<String> finalXList = new ArrayList<>();//x轴字段值由接口返回
        if (dataMap.get("xList") != null) {
            finalXList = (List<String>) dataMap.get("xList");
        }
        // Both counts follow the lists just read; missing keys leave empty lists and counts of 0.
        groupCount = finalXList.size();
        List<String> legendNameList = new ArrayList<>();
        if (dataMap.get("legendNameList") != null) {
            legendNameList = (List<String>) dataMap.get("legendNameList");
        }
        legendCount = legendNameList.size();
        List<ReportXYField> reportXYFieldList = new ArrayList<>();
        if (dataMap.get("valueList") != null) {
            // valueList is serialised again and parsed into ReportXYField objects, since the
            // generic map holds it only as plain maps; each field's list carries one legend's
            // values in xList order.
            reportXYFieldList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("valueList")), ReportXYField.class);
        }
        //设置X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴位置
        xAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        xAxis.setTextSize(10);
        xAxis.setDrawGridLines(false);
        // Overridden to false after the data is set, below.
        xAxis.setCenterAxisLabels(true);

        // Copy for the anonymous formatter, which cannot capture finalXList because that variable
        // is reassigned.
        List<String> finalXList2 = finalXList;
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For example, value 7 with groupCount 5 gives index 2, the third label; negative
                // values use their absolute value, and a groupCount of 0 gives index 0, with an
                // empty list returning "".
                int index = groupCount > 0 ? Math.abs((int) value) % groupCount : 0;
                if (Utils.listIsEmpty(finalXList2) || index >= finalXList2.size()) {
                    return "";
                }
                return finalXList2.get(index);
            }
        });

        //设置数据
        if (legendCount == 1) {
            // Single legend: one data set whose entry x is the value's position j, so values line
            // up with xList by index; reportXYFieldList must hold at least one field.
            ArrayList<List<BarEntry>> totalDataList = new ArrayList<>();
            for (int i = 0; i < legendCount; i++) {
                List<BarEntry> list = new ArrayList<>();
                totalDataList.add(list);
            }
            for (int i = 0; i < legendCount; i++) {
                // The raw cast points at the list already stored in totalDataList, so the data set
                // built below sees these entries.
                ArrayList values = (ArrayList) totalDataList.get(i);
                ReportXYField reportXYField = reportXYFieldList.get(i);
                List<String> reportXYValues = reportXYField.getList();
                if (!Utils.listIsEmpty(reportXYValues)) {
                    for (int j = 0; j < reportXYValues.size(); j++) {
                        Float f = Utils.stringToFloat(reportXYValues.get(j));
                        BarEntry entry = new BarEntry(j, f);
                        values.add(entry);
                    }
                }
            }
            List<IBarDataSet> sets = new ArrayList<>();
            for (int i = 0; i < legendCount; i++) {
                BarDataSet barDataSet = new BarDataSet(totalDataList.get(i), legendNameList.get(i));
                barDataSet.setColor(Color.parseColor(ThemeUtils.getReportColor(homeBlockModel.getColorList(), i)));
                // "0" draws values on the bars and turns highlighting off, so taps show no marker;
                // any other value hides the labels and enables highlighting with a fully
                // transparent colour, so the marker appears without a shade.
                if (homeBlockModel.getIsShowDataLabel().equals("0")) {
                    barDataSet.setDrawValues(true);
                    barDataSet.setHighlightEnabled(false);
                } else {
                    barDataSet.setDrawValues(false);
                    barDataSet.setHighlightEnabled(true);
                    barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));//开启上面一行后，点击后的阴影颜色改变。不需要阴影就将透明度设为0，#00ffffff，或者直接使用setHighlightEnabled(false);关闭高亮
                }
                sets.add(barDataSet);
            }
            BarData barDataCa = new BarData(sets);
            barDataCa.setValueFormatter(new MyValueFormatter(homeBlockModel.getFormat()));
            barDataCa.setValueTextSize(10f);
            barChart.setData(barDataCa);
        } else {
            // Stacked path: one entry per X category holding a value from each field in valueList
            // order. For example, xList [A, B] with fields [3, 4] and [1, 2] gives entries (0, [3,
            // 1]) and (1, [4, 2]); each field list needs at least as many items as xList.
            ArrayList<BarEntry> totalDataList = new ArrayList<>();
            for (int i = 0; i < finalXList.size(); i++) {
                List<Float> yAxisValues = new ArrayList<>();
                for (int j = 0; j < reportXYFieldList.size(); j++) {
                    ReportXYField reportXYField = reportXYFieldList.get(j);
                    List<String> reportXYValues = reportXYField.getList();
                    yAxisValues.add(Utils.stringToFloat(reportXYValues.get(i)));
                }
                float[] values = new float[yAxisValues.size()];
                for (int j = 0; j < yAxisValues.size(); j++) {
                    values[j] = yAxisValues.get(j);
                }
                BarEntry barEntry = new BarEntry(i, values);
                totalDataList.add(barEntry);
            }

            // Segment j takes colour j and legend name j, so valueList must follow the same order
            // as legendNameList for the labels to match.
            int colors[] = new int[legendCount];
            String stackLabels[] = new String[legendCount];
            for (int i = 0; i < legendCount; i++) {
                colors[i] = Color.parseColor(ThemeUtils.getReportColor(homeBlockModel.getColorList(), i));
                stackLabels[i] = legendNameList.get(i);//此处要用数组，且与colors顺序对应
            }
            // Left empty because the legend entries come from the stack labels.
            BarDataSet barDataSet = new BarDataSet(totalDataList, "");
            barDataSet.setColors(colors);
            barDataSet.setStackLabels(stackLabels);

            if (homeBlockModel.getIsShowDataLabel().equals("0")) {
                barDataSet.setDrawValues(true);
                barDataSet.setHighlightEnabled(false);
            } else {
                barDataSet.setDrawValues(false);
                barDataSet.setHighlightEnabled(true);
                barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));//开启上面一行后，点击后的阴影颜色改变。不需要阴影就将透明度设为0，#00ffffff，或者直接使用setHighlightEnabled(false);关闭高亮
            }
            List<IBarDataSet> sets = new ArrayList<>();
            sets.add(barDataSet);
            BarData barDataCa = new BarData(sets);
            barDataCa.setValueFormatter(new MyValueFormatter(homeBlockModel.getFormat()));
            barDataCa.setValueTextSize(10f);
            barChart.setData(barDataCa);
        }
        //设置柱宽及X轴范围
        barChart.getBarData().setBarWidth(0.5f);
        // Labels are not centred, so each sits under its bar at x = 0, 1, 2 and so on.
        barChart.getXAxis().setCenterAxisLabels(false);
        // Starting at -0.5 keeps the first bar, centred on 0, fully in view.
        barChart.getXAxis().setAxisMinimum(-0.5f);
        // Both paths build one data set, so the group width is 1 × (0.5 + 0) + 0.5 = 1 and the
        // maximum is groupCount - 0.5; with 5 categories the axis spans -0.5 to 4.5.
        float maxValue = (-0.5f) + barChart.getBarData().getGroupWidth(0.5f, 0) * groupCount;
        barChart.getXAxis().setAxisMaximum(maxValue);
        // At most 6 X units are visible at once, so more categories need horizontal scrolling.
        barChart.setVisibleXRangeMaximum(visibleXMax);
        //刷新图表
        barChart.invalidate();
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> conditionMap) {
        super.onSelectConditionDrop(conditionMap);
        // Same reload as updateData: the old data is dropped and the chosen conditions are merged
        // into jsonStrMap before requesting.
        dataMap.clear();
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void httpRequest(int requestType) {
        // Only type 0 is handled; any other type sends nothing.
        if (requestType == 0) {
            paramsMap.clear();
            // The page size comes from the block's count, and only the first page is requested.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            // The block id is written after any merge, so a condition with the same key cannot
            // replace it; jsonStr carries the whole jsonStrMap serialised.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject object = GsonUtils.structureGson(result);
                    String status = object.get("code").getAsString();
                    switch (status) {
                        // Only code "1" redraws; other codes leave the current chart as it is.
                        case "1":
                            // When data is empty, dataMap keeps its current content, which after a
                            // reload is empty, so setLineChartData clears the chart.
                            if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                                String dataJson = object.get("data").toString();
                                // The TypeToken keeps the generic map type, and Gson turns JSON
                                // arrays into lists, which the list casts in setLineChartData
                                // depend on.
                                Type typeOfT = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                dataMap = (Map<String, Object>) new Gson().fromJson(dataJson, typeOfT);
                            }
                            setLineChartData();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
