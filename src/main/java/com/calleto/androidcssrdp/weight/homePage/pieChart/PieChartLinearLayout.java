/*
 * A home-page block that draws a pie chart from values returned by the server and fetches them
 * again whenever its conditions change. init sizes the chart to the screen width at 16:9, sets up
 * its look, puts initConditionMap into jsonStrMap and makes the first request. updateData turns
 * this block's element values into conditionMap, and onSelectConditionDrop takes the selected
 * conditions; both merge into jsonStrMap and request again. httpRequest posts jsonStrMap and
 * stores the reply's "data" object in dataMap, which setLineChartData turns into slices. Keys in
 * jsonStrMap are overwritten by later merges but never removed.
 */
package com.calleto.androidcssrdp.weight.homePage.pieChart;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.MyPercentFormatter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ReportXYField;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页-饼图布局
 */

public class PieChartLinearLayout extends HomeBaseLinearLayout {

    private PieChart pieChart;
    /**
     * The last "data" object parsed from a reply; when it is empty the chart shows its no-data
     * text.
     */
    private Map<String, Object> dataMap = new HashMap<>();

    public PieChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_pie_chart);
        init();
    }

    @Override
    public void updateData(List<ElementModel> elementListTMP) {
        super.updateData(elementListTMP);
        if (!Utils.listIsEmpty(elementListTMP)) {
            for (ElementModel elementModel : elementListTMP) {
                // Only elements belonging to this block that carry a value are used.
                if (elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId()) && elementModel.getDataValue() != null) {
                    // A String value is sent as it is; any other value is turned back into JSON,
                    // read as a ShowModel, and its id is sent instead.
                    if (elementModel.getDataValue() instanceof String) {
                        conditionMap.put(elementModel.getElementEnName(), "" + elementModel.getDataValue());
                        continue;
                    } else {
                        ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                        conditionMap.put(elementModel.getElementEnName(), "" + showModel.getId());
                    }
                }
            }
        }
        // Clearing here means a successful reply without "data" empties the chart. The init and
        // condition paths do not clear it, so there an empty reply keeps the old slices.
        dataMap.clear();
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        this.addView(rootView);
        pieChart = rootView.findViewById(R.id.pie_chart);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pieChart.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        // Integer division comes first, e.g. a width of 1080 gives 1080 / 16 = 67, times 9 = 603,
        // not 607.5.
        layoutParams.height = layoutParams.width / 16 * 9;
        pieChart.setLayoutParams(layoutParams);
        initBarChartView();
        // The initial conditions must be in jsonStrMap before the first request so that it is
        // filtered by them.
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    private void initBarChartView() {
        pieChart.getDescription().setEnabled(false);
        // Slices show their share of the total rather than the raw numbers; setLineChartData later
        // formats that share with MyPercentFormatter.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(0.f, 10.f, 0.f, 0.f);
        pieChart.setDrawSliceText(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(mContext.getResources().getColor(R.color.c_333333));
        // A setType of "1" draws a donut with a translucent ring around the hole; any other value
        // draws a solid pie.
        if (homeBlockModel.getSetType().equals("1")) {
            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setTransparentCircleRadius(55.0f);
        } else {
            pieChart.setDrawHoleEnabled(false);
        }
        pieChart.setRotationEnabled(false);
        // Rotation by touch is off, so this fixed start angle decides where the first slice
        // begins.
        pieChart.setRotationAngle(90);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1500);
        pieChart.setEntryLabelColor(mContext.getResources().getColor(R.color.c_666666));
        pieChart.setEntryLabelTextSize(10f);
        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(true);
    }

    public void setLineChartData() {
        // Setting null data makes MPAndroidChart show the "暂无数据" text set above.
        if (dataMap == null || dataMap.size() == 0) {
            pieChart.setData(null);
        } else {
            List<ReportXYField> valueList = new ArrayList<>();
            // Without "valueList" the data set is built with no entries.
            if (dataMap.get("valueList") != null) {
                // Gson read "data" as a generic map, so nested objects come back as maps; writing
                // them back to JSON and parsing again gives typed ReportXYField objects.
                valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("valueList")), ReportXYField.class);
            }
            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> integerArrayList = new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                // Each item's value string becomes the slice size, and its name becomes the slice
                // label.
                float value = Utils.stringToFloat(valueList.get(i).getValue());
                PieEntry pieEntry = new PieEntry(value, valueList.get(i).getName());
                entries.add(pieEntry);
                // Slice i takes color i from the block's color list via ThemeUtils;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                integerArrayList.add(Color.parseColor(ThemeUtils.getReportColor(homeBlockModel.getColorList(), i)));
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(3f);
            dataSet.setColors(integerArrayList);
            dataSet.setValueLineColor(mContext.getResources().getColor(R.color.c_666666));
            // Values and labels are drawn outside the slices, joined to them by lines in c_666666.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData data = new PieData(dataSet);
            MyPercentFormatter myPercentFormatter = new MyPercentFormatter(homeBlockModel.getFormat());
            data.setValueFormatter(myPercentFormatter);
            data.setValueTextSize(10f);
            data.setValueTextColor(mContext.getResources().getColor(R.color.c_666666));
            pieChart.setData(data);
            // Clears any highlight left over from the previous data.
            pieChart.highlightValues(null);
        }
        // Runs in both branches so the chart redraws whether it was filled or emptied.
        pieChart.invalidate();
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> selectConditionMap) {
        super.onSelectConditionDrop(selectConditionMap);
        // Selected conditions overwrite keys of the same name in jsonStrMap; earlier keys not in
        // the selection stay.
        jsonStrMap.putAll(selectConditionMap);
        httpRequest(0);
    }

    @Override
    public void httpRequest(final int action) {
        // Only action 0 sends a request; any other value is ignored.
        if (action == 0) {
            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            // jsonStrMap, now holding homeBlockId and all merged conditions, is sent as one JSON
            // string.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient httpClient = HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String jsonStr = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // With Map<String, Object>, Gson turns JSON numbers into Double and
                            // nested objects into maps.
                            dataMap = gson.fromJson(jsonStr, type);
                        }
                        // Runs for every reply with code "1", even one without data, so the chart
                        // always matches the current dataMap.
                        setLineChartData();
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            httpClient.sendPost(0, true);
        }
    }

}
