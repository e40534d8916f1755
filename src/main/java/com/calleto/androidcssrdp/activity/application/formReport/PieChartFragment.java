/*
 * Loads one report block's data from the server and draws it as a pie chart, or as a ring chart
 * when the block's set type is "1"; tapping a slice navigates to that slice's linked page.
 * newInstance packs the arguments into a Bundle, and initViews reads them back, seeds the filters,
 * sizes the chart and configures it. lazyLoad and filterClick both send request 0, whose success
 * handler stores the response in showDataMap and calls setLineChartData to build the slices.
 * showDataMap, legendList and valueList are written while handling the response and read by the
 * slice-tap listener, so a tap always acts on the data loaded last.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.LinkPassValModel.LinkValueFieldModel;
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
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
 * desc：饼图绘制实现类
 */
public class PieChartFragment extends BaseReportLazyFragment implements View.OnClickListener{

    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;

    /**
     * 报表查询返回的数据
     */
    private Map<String, Object> showDataMap = new HashMap<>();
    //图例名字
    private List<String> legendList = new ArrayList<>();
    /**
     * Replaced whenever a response carries "valueList"; the tap listener finds a slice's link by
     * matching each field's getName() against the legend name.
     */
    List<ReportXYField> valueList = new ArrayList<>();

    public static PieChartFragment newInstance(ReportBlockModel mReportBlockModel, String jumpReportBlockId, List<LinkValueFieldModel> linkValueFieldModelList) {
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel", mReportBlockModel);
        args.putString("jumpReportBlockId", jumpReportBlockId);
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        PieChartFragment pieChartFragment = new PieChartFragment();
        pieChartFragment.setArguments(args);
        return pieChartFragment;
    }

    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        // getArguments() is only non-null when the fragment was built through newInstance, and
        // every later step depends on reportBlockModel being set here.
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList=(List<LinkValueFieldModel>)bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Seeds filterMap with conditionMap so the first request carries those conditions;
        // filterClick later merges new values over them.
        filterMap.putAll(conditionMap);

        //设置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pieChart.getLayoutParams();
        // Takes two thirds of the screen height left after the status bar and 124.5 dp. For
        // example, 1920 px, a 60 px status bar and 374 px for the dp term give 1486, then 1486 / 3
        // = 495 (integer division), then 495 * 2 = 990 px.
        layoutParams.height =  (Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 124.5f)) / 3 * 2;
        pieChart.setLayoutParams(layoutParams);

        seeDetailLayout.setOnClickListener(this);
        // The detail link starts hidden and is shown only when the block's href model exists and
        // has a linkFormId that Utils.stringIsEmpty does not treat as empty.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        if (reportHrefModel != null) {
            if (!Utils.stringIsEmpty(reportHrefModel.getLinkFormId())) {
                seeDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        // Must run after reportBlockModel is read, because the chart setup reads its set type.
        initBarChartView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.see_detail_layout){
            jumpReportActivity();
        }
    }

    @Override
    public void filterClick(Map<String, Object> map) {
        filterMap.putAll(map);
        httpRequest(0);
    }

    private void initBarChartView() {
        pieChart.getDescription().setEnabled(false);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(30, 0, 30, 0);
        // 是否在扇区上绘制标签文字
        pieChart.setDrawSliceText(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(context.getResources().getColor(R.color.c_333333));
        pieChart.animateY(1500);

        // Set type "1" draws a hole, giving a ring; any other value draws a solid pie.
        if(reportBlockModel.getSetType().equals("1")){//显示中间空心实现环形饼图效果
            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setTransparentCircleRadius(55f);
        }else{
            pieChart.setDrawHoleEnabled(false);
        }

        pieChart.setRotationEnabled(true);
        // 旋转角度
        pieChart.setRotationAngle(90);
        // 是否高亮显示点击区域
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.animateY(1500);

        pieChart.setEntryLabelColor(context.getResources().getColor(R.color.c_666666));
        pieChart.setEntryLabelTextSize(10f);

        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(true);


        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie chart the highlight's x is the index of the tapped entry. legendList
                // is indexed with it, so legendNameList must list the names in the same order as
                // valueList and be at least as long, or get throws.
                int pos = (int) h.getX();
                float temp = e.getY();
                h.getDataSetIndex();
                String legendName = legendList.get(pos);
                LogUtil.i("aa", "e.getX() = " + pos + ",e.getY() = " + temp);
                // Every value field whose name equals the tapped legend name is handled, so
                // duplicate names each trigger their own navigation.
                for (ReportXYField valueField : valueList) {
                    if (valueField.getName().equals(legendName)) {
                        // jumpExactActivity takes no arguments, so this field is the only way the
                        // chosen link reaches it, and it must be filled in before the call.
                        dataReportHrefModel = valueField.getReportHrefMap();
                        // For RELATEFORMDETAIL the slice's id becomes the jump data id; for HOME
                        // the id and name become the pass value.
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            ShowModel showModel = new ShowModel(valueField.getId(), valueField.getName());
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
                            if (dataReportHrefModel != null) {
                                // For these four types, every link value field of every pass-value
                                // model gets the tapped slice's id and name as its target value.
                                // The jump happens only when the pass-value list is non-empty.
                                if (!Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())) {
                                    for (LinkPassValModel model : dataReportHrefModel.getLinkPassValList()) {
                                        if (model != null && !Utils.listIsEmpty(model.getLinkValueFieldList())) {
                                            for (LinkValueFieldModel linkValueFieldModel : model.getLinkValueFieldList()) {
                                                ShowModel showModel = new ShowModel(valueField.getId(), legendName);
                                                linkValueFieldModel.setTargetDataValue(showModel);
                                            }
                                        }
                                    }
                                    jumpExactActivity();
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    public void sortClick(Map<String, Object> map) {

    }

    /**
     * desc:设置饼图数据
     */
    public void setLineChartData() {
        // A null or empty map clears the chart data, so the chart shows the no-data text set in
        // initBarChartView.
        if (showDataMap == null || showDataMap.size() == 0) {
            pieChart.setData(null);
        } else {
            if (showDataMap.get("valueList") != null) {
                // Gson decoded the response into a generic Map, so nested objects are plain maps.
                // Serializing them back to JSON and parsing again yields typed ReportXYField
                // objects. If the key is absent, the earlier valueList is kept.
                valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showDataMap.get("valueList")), ReportXYField.class);
            }
            if (showDataMap.get("legendNameList") != null) {
                // Gson's generic map decoding turns JSON arrays into lists; this cast expects the
                // elements to be strings.
                legendList = (List<String>) showDataMap.get("legendNameList");
            }
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            List<Integer> colors = new ArrayList<>();
            // Builds one entry and one colour per value field. The value is parsed by
            // Utils.stringToFloat, and colour i comes from the block's colour list;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            for (int i = 0; i < valueList.size(); i++) {
                float value = Utils.stringToFloat(valueList.get(i).getValue());
                entries.add(new PieEntry(value, valueList.get(i).getName()));
                colors.add(Color.parseColor(ThemeUtils.getReportColor(reportBlockModel.getColorList(), i)));
            }

            // A pie chart's legend takes its entries from each slice's label, so the data-set
            // label is left blank.
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(0f);
            // A tapped slice moves 3 dp outward, and slices are drawn with no gap between them.
            dataSet.setSelectionShift(3f);
            dataSet.setColors(colors);
            dataSet.setValueLineColor(context.getResources().getColor(R.color.c_666666));
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//颜色块外侧
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new MyPercentFormatter(reportBlockModel.getFormat()));
            data.setValueTextSize(10f);
            data.setValueTextColor(context.getResources().getColor(R.color.c_666666));
            pieChart.setData(data);

            // undo all highlights
            pieChart.highlightValues(null);
        }
        // Runs in both branches, so the chart is redrawn whether data was set or cleared.
        pieChart.invalidate();
    }

    @Override
    public void httpRequest(int position) {
        super.httpRequest(position);
        switch (position) {
            case 0:
                // Storing reportBlockId in filterMap sends it inside jsonStr and keeps it across
                // later filter calls. The operation is the report id plus ".select"; for example,
                // "R1" becomes "R1.select".
                filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
                paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
                paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
                LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
                HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject rootJson = GsonUtils.structureGson(result);
                        String code = rootJson.get("code").getAsString();
                        // Only code "1" is handled. Any other code leaves the chart and
                        // showDataMap unchanged.
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(rootJson.get("data"))) {
                                String data = rootJson.get("data").toString();
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                // With this TypeToken, Gson returns JSON numbers as Double, arrays
                                // as lists and objects as maps inside the Map.
                                showDataMap = new Gson().fromJson(data, type);
                            } else {
                                showDataMap = new HashMap<>();
                            }
                            // When data is empty, showDataMap is cleared, so the chart shows its
                            // no-data text and the toast appears.
                            if (showDataMap.size() == 0) {
                                CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                            }
                            // Called for both empty and non-empty results, so the chart always
                            // reflects the latest response.
                            setLineChartData();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
        }
    }

    @Override
    public int bindLayout() {
        // This layout must contain the pie_chart and see_detail_layout ids, because the view
        // binding looks both up as required views.
        return R.layout.fragment_form_pie_chart;
    }

}
