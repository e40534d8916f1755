/*
 * Shows one home-page block as a line chart built from a server query. The constructor runs init,
 * which sizes the chart to the screen width at 16:9, applies the fixed styling, seeds the filter
 * from initConditionMap and sends the first request. updateData and onSelectConditionDrop merge
 * new filter values into the inherited jsonStrMap, clear dataMap and request again. httpRequest
 * posts the filter to the home-data endpoint and, on success, replaces dataMap with the reply's
 * data object. setLineChartData then turns its xList, legendNameList and valueList into one
 * coloured line per legend name.
 */
package com.calleto.androidcssrdp.weight.homePage.lineChart;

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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartLinearLayout extends HomeBaseLinearLayout {
    private LineChart lineChart;//lineChart类
    /**
     * Raw reply payload, read by the keys xList, legendNameList and valueList; an empty map means
     * there is nothing to draw.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private int groupCount = 1;
    /**
     * Number of lines to draw; setLineChartData resets it to the size of the legend name list
     * before it builds any series.
     */
    private int legendCount = 1;
    private int xLabelLength = 7;
    private int visibleXMax = 6;//可视范围的大X轴的范围

    public LineChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_line_chart);
        init();
    }

    @Override
    public void updateData(List<ElementModel> selectUserModels) {
        super.updateData(selectUserModels);
        //获取选中单位的id
        if (!Utils.listIsEmpty(selectUserModels)) {
            for (ElementModel model : selectUserModels) {
                // Only selections whose componentId matches this block's id feed the filter;
                // others are skipped.
                if (model.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    if (model.getDataValue() != null) {
                        if (model.getDataValue() instanceof String) {
                            conditionMap.put(model.getElementEnName(), model.getDataValue() + "");
                        } else {
                            // A non-String value is turned into JSON and parsed back as a
                            // ShowModel, so only its id reaches the filter, stored as a string.
                            String dataStr = GsonUtils.objectToString(model.getDataValue());
                            ShowModel showModel = GsonUtils.stringToObject(dataStr, ShowModel.class);
                            conditionMap.put(model.getElementEnName(), showModel.getId() + "");
                            // Neither kind of value stops the loop.
                        }
                    }
                }
            }
        }
        dataMap.clear();
        // putAll only adds or overwrites keys, so a filter key set earlier stays in jsonStrMap
        // until a later selection replaces it.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);

        lineChart = rootView.findViewById(R.id.line_chart);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineChart.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        // Integer division happens before the multiply, e.g. width 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603 pixels high.
        layoutParams.height = layoutParams.width / 16 * 9;
        lineChart.setLayoutParams(layoutParams);
        initBarChartView();
        // The first request sends only the block's initial conditions; later calls merge
        // selections on top of these.
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    //初始化图表视图
    private void initBarChartView() {
        // Applies the styling that does not depend on the data, once; the x axis is styled in
        // setLineChartData because its labels come from each reply.
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(false);//X轴Y轴缩放分离
        lineChart.setDoubleTapToZoomEnabled(false);//双击
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);//用户可以拖动选取条目
        lineChart.setHighlightPerTapEnabled(true);//用户可以点击选择条目

        //设置偏移边距大小
        lineChart.setExtraOffsets(0f, 0f, 0f, 0f);

        //表格是空白，数据为空
        lineChart.setNoDataText("暂无数据");
        lineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.c_333333));

        lineChart.animateX(1500);//设置动画

        YAxis leftAxis = lineChart.getAxisLeft();
        // Axis labels use the block's format, the same format the marker and the value labels use,
        // so all three read alike.
        leftAxis.setValueFormatter(new MyAxisValueFormatter(homeBlockModel.getFormat()));
        leftAxis.setAxisMinimum(0);//设置左边Y轴的最小值，没有最大值
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        leftAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        leftAxis.setDrawGridLines(true);//Y轴背景分割线
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        // Leaves 20 percent headroom above the top value so line peaks and value labels are not
        // pressed against the edge.
        leftAxis.setSpaceTop(20f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = lineChart.getLegend();//底部比例说明
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(true);

        // The marker appears on tap or drag only for data sets with highlighting on; see the
        // isShowDataLabel branch in setLineChartData.
        CustomMarkerView customMarkerView = new CustomMarkerView(mContext, homeBlockModel.getFormat());
        lineChart.setMarker(customMarkerView);
    }

    //设置折线图数据
    public void setLineChartData() {
        // An empty map clears the chart data, so the chart shows the no-data text set in
        // initBarChartView.
        if (dataMap == null || dataMap.size() == 0) {
            lineChart.setData(null);//设置空数据
        } else {
            List<String> xList = new ArrayList<>();
            if (dataMap.get("xList") != null) {
                // A missing key falls back to an empty list, so a reply without xList still draws
                // lines, only without axis labels.
                xList = (List<String>) dataMap.get("xList");
            }
            groupCount = xList.size();

            List<String> legendNameList = new ArrayList<>();
            if (dataMap.get("legendNameList") != null) {
                legendNameList = (List<String>) dataMap.get("legendNameList");
            }
            legendCount = legendNameList.size();

            List<ReportXYField> valueList = new ArrayList<>();
            if (dataMap.get("valueList") != null) {
                // Gson read the whole payload as Map<String, Object>, so valueList holds untyped
                // maps; writing it out and parsing it again gives typed ReportXYField objects.
                String dataStr = GsonUtils.objectToString(dataMap.get("valueList"));
                valueList = GsonUtils.jsonToArrayList(dataStr, ReportXYField.class);
            }

            //设置X轴数据
            XAxis bottomAxis = lineChart.getXAxis();//X 轴设置显示位置在底部
            bottomAxis.setGranularity(1f);
            bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            bottomAxis.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            bottomAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_E5E5E5));
            bottomAxis.setTextSize(10f);
            bottomAxis.setDrawGridLines(false);//是否展示网格线
            // With six or fewer x values each gets a label; with more, the library picks the label
            // count and the visible range set below limits the view.
            if (xList.size() <= visibleXMax) {
                bottomAxis.setLabelCount(xList.size());
            }
            // Copied into an effectively final local so the anonymous formatter can capture it.
            List<String> finalXList = xList;
            bottomAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Points use their index as x, so 2.0 maps to finalXList.get(2); fractions
                    // truncate, and negative or out-of-range indexes give an empty label.
                    int index = (int) value;
                    if (!Utils.listIsEmpty(finalXList) && index < finalXList.size() && index >= 0) {
                        return finalXList.get(index);
                    } else {
                        return "";
                    }
                }
            });
            //1、设置x轴和y轴的点
            List<Entry> yValues;
            // One entry list per legend name, filled at the same index in the next loop.
            List<List<Entry>> seriesEntries = new ArrayList<>();
            //设置多少条线(根据传入的数据来生成多少条线，如果数据为一条线，那么就只添加一条线的数据)
            //有几条线，就在集合中填充几条线
            for (int i = 0; i < legendCount; i++) {
                yValues = new ArrayList<>();
                seriesEntries.add(yValues);
            }

            //开始设置每条线里的数据
            for (int i = 0; i < legendCount; i++) {
                yValues = seriesEntries.get(i);
                // Series i reads valueList.get(i), so the reply must give value groups in the same
                // order as legendNameList and at least as many of them.
                List<String> groupList = valueList.get(i).getList();
                if (!Utils.listIsEmpty(groupList)) {
                    for (int j = 0; j < groupList.size(); j++) {
                        Float floatData = Utils.stringToFloat(groupList.get(j));
                        // The x of each point is its position j, which pairs it with the label
                        // xList.get(j); a group of two strings gives points at x = 0 and x = 1.
                        yValues.add(new Entry(j, floatData));
                    }
                }
            }

            //2,生成图表数据对象，个数和线的条数一致
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            //循环创建曲线，并设置数据、线的颜色、数据类型、原点
            LineDataSet lineDataSet;
            for (int i = 0; i < legendCount; i++) {
                lineDataSet = new LineDataSet(seriesEntries.get(i), legendNameList.get(i));
                // Colour i comes from the block's colour list through ThemeUtils; it is used for
                // the line, the circles and, in filled mode, the area.
                int color = Color.parseColor(ThemeUtils.getReportColor(homeBlockModel.getColorList(), i));
                lineDataSet.setColor(color);
                lineDataSet.setCircleColor(color);
                lineDataSet.setLineWidth(1f);//设置线的宽度
                lineDataSet.setCircleRadius(3f);//原点圆圈的大小
                lineDataSet.setDrawCircleHole(true);//原点画成空心
                lineDataSet.setValueTextSize(10f);//设置显示值文字大小

                // A value of "0" prints the values on the points and turns highlighting off, so no
                // marker shows. Any other value hides the values and keeps highlighting on with a
                // fully transparent highlight line, so a tap shows only the marker.
                if (homeBlockModel.getIsShowDataLabel().equals("0")) {
                    lineDataSet.setDrawValues(true);
                    lineDataSet.setHighlightEnabled(false);
                } else {
                    lineDataSet.setDrawValues(false);
                    lineDataSet.setHighlightEnabled(true);
                    lineDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
                }

                // A value of "1" draws smooth cubic curves with a filled area; any other value
                // keeps the library's default straight segments without fill.
                if (homeBlockModel.getSetType().equals("1")) {
                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    lineDataSet.setDrawFilled(true);//是否填充颜色
                    lineDataSet.setFillColor(color);//填充颜色
                } else {
                    lineDataSet.setDrawFilled(false);//是否填充颜色
                }

                lineDataSet.setFormLineWidth(1f);
                lineDataSets.add(lineDataSet);
            }
            LineData data = new LineData(lineDataSets);
            // Set on the combined data after all sets are built, so one formatter and one text
            // size apply to every line.
            data.setValueFormatter(new MyValueFormatter(homeBlockModel.getFormat()));
            data.setValueTextSize(10f);
            lineChart.setData(data);

            // Applied after setData so the limit fits the new data; with ten x values only six
            // units are shown at a time.
            lineChart.setVisibleXRangeMaximum(visibleXMax);
        }
        // Runs in both branches, so clearing the data also redraws the view.
        lineChart.invalidate();//刷新图表
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // Opens the full report through the inherited jumpReportActivity after the base handling.
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> paramsMap) {
        super.onSelectConditionDrop(paramsMap);
        // As in updateData, the old payload is dropped before the merged filter is sent, so an
        // empty reply clears the chart.
        dataMap.clear();
        jsonStrMap.putAll(paramsMap);
        httpRequest(0);
    }

    @Override
    public void httpRequest(int type) {
        // Only type 0 is handled; other types do nothing. Each call resets paramsMap to page 1,
        // uses the block's count as the page size and sends the merged jsonStrMap, tagged with
        // this block's id, as one JSON string.
        if (type == 0) {
            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    // Any code other than "1" leaves the chart untouched. If data is empty,
                    // dataMap is left as is, which was cleared before the request.
                    if (code.equals("1")) {
                        //表示请求成功
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String data = jsonObject.get("data").toString();
                            // Parsed as a generic map because the payload mixes string lists with
                            // a list of objects; setLineChartData converts each part.
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            dataMap = new Gson().fromJson(data, type);
                        }
                        // Called even when the reply had no data, so the chart is redrawn from
                        // whatever dataMap now holds.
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
