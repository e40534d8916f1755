/*
 * Fetches one report block's series data over HTTP and draws it as a multi-series line chart, then
 * turns a tap on a point into navigation. initViews reads the fragment arguments, prepares the
 * base-class state, sizes the chart and styles it once. lazyLoad and filterClick both call
 * httpRequest(0), which posts the filters, parses the response's "data" object into showDataMap
 * and hands it to setLineChartData to rebuild the axes and datasets. setLineChartData fills xList,
 * xIdList, legendList and valueList, which the point-selection listener later reads to map a
 * tapped entry back to a series and a category. The data-label switch only redraws the existing
 * datasets.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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

public class LineChartFragment extends BaseReportLazyFragment implements View.OnClickListener {

    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.data_switch)
    Switch dataSwitch;

    /**
     * Parsed "data" object of the last successful response, with the keys "xIdList", "xList",
     * "legendNameList" and "valueList"; an empty map makes setLineChartData clear the chart.
     */
    private Map<String, Object> showDataMap = new HashMap<>();
    private int groupCount = 1;//组的个数
    private int legendCount = 1;//图例的个数
    private int xLabelLength = 7;
    private int visibleXMax = 6;//x轴即组名最多显示的个数，多余的需要滚动
    /**
     * One field per series, in the same order as legendList: item i feeds dataset i, and its
     * getList() holds the y values by x position.
     */
    private List<ReportXYField> valueList = new ArrayList<>();
    private List<String> legendList = new ArrayList<>();
    /**
     * Category labels by x position; xIdList holds the matching ids at the same indexes, and both
     * are read by the selection listener.
     */
    private List<String> xList = new ArrayList<>();
    private List<String> xIdList = new ArrayList<>();

    /**
     * The list is cast to Serializable before being put in the Bundle, so a List implementation
     * that is not Serializable throws ClassCastException here.
     */
    public static LineChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId,
                                                List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel", reportBlockModel);
        bundle.putString("jumpReportBlockId", jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        LineChartFragment fragment = new LineChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // The first load uses reload 0, the only value httpRequest acts on.
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_line_chart;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        // Reads back the same keys newInstance wrote; a fragment created without those arguments
        // gets a null Bundle here.
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        if (headNameTv != null) {
            headNameTv.setText(reportBlockModel.getName());
        }

        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();

        // filterMap starts from conditionMap's entries; later filterClick calls merge over them,
        // and keys they don't mention keep these values.
        filterMap.putAll(conditionMap);

        ThemeUtils.setSwitchColor(dataSwitch);
        // The listener is detached first so that setting the initial state below doesn't call
        // updateShowData.
        dataSwitch.setOnCheckedChangeListener(null);
        // "0" turns the switch on, so value labels are shown; any other value turns it off, and a
        // null value throws NullPointerException.
        if(reportBlockModel.getIsShowDataLabel().equals("0")){
            dataSwitch.setChecked(true);
        }else {
            dataSwitch.setChecked(false);
        }
        dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only flips value labels on the datasets already in the chart; no new request is
                // made.
                updateShowData(dataSwitch.isChecked());
            }
        });

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lineChart.getLayoutParams();
        // Takes two thirds of the screen height left after the status bar and 124.5dp; e.g. with
        // 1920px height, 60px status bar and 374px from dip2px, (1920-60-374)/3 = 495 by integer
        // division, times 2 gives 990px.
        lp.height = (Constant.display.heightPixels - Constant.display.statusBarHeightPixels
                - DisplayUtil.dip2px(context, 41.5f * 3)) / 3 * 2;
        lineChart.setLayoutParams(lp);

        seeDetailLayout.setOnClickListener(this);
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHref = reportBlockModel.getReportHrefMap();
        // The detail link appears only when the block's href carries a non-empty linkFormId;
        // otherwise it stays hidden.
        if(reportHref != null && !Utils.stringIsEmpty(reportHref.getLinkFormId())){
            seeDetailLayout.setVisibility(View.VISIBLE);
        }
        // Sets only the styling and tap handling; data is attached later by setLineChartData once
        // the request returns.
        initBarChartView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }

    @Override
    public void sortClick(Map<String, Object> map) {
    }

    @Override
    public void filterClick(Map<String, Object> newMap) {
        // New filter values overwrite the old ones key by key before the data is fetched again.
        filterMap.putAll(newMap);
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

    //初始化图表
    private void initBarChartView() {
        // Runs once per view; setLineChartData reapplies the x-axis settings and data on every
        // response.
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(false);//false可以使X轴和Y轴单独缩放
        lineChart.setDoubleTapToZoomEnabled(false);//禁用双击
        lineChart.setDrawGridBackground(false);//图标是否显示背景颜色
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setHighlightPerTapEnabled(true);//触摸点击图表数据高亮效果

        //设置图标四周的偏移，默认正数，显示坐标标识等，负数坐标不显示，可隐藏坐标，但Y轴数据也会隐藏
        lineChart.setExtraOffsets(0f, 0f, 0f, 0f);
        //设置当数据为空时显示的文本
        lineChart.setNoDataText("暂无数据");
        //设置当数据为空时显示的文本颜色
        lineChart.setNoDataTextColor(context.getResources().getColor(R.color.c_333333));
        lineChart.animateX(1500);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyAxisValueFormatter(reportBlockModel.getFormat()));
        // The axis is fixed to start at zero, so negative values fall below the visible range.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(context.getResources().getColor(R.color.c_666666));//设置轴的文字颜色
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));//设置Y轴线颜色
        leftAxis.setDrawGridLines(true);//设置是否显示Y轴坐标线
        leftAxis.setGridColor(context.getResources().getColor(R.color.c_E5E5E5));//设置网格线颜色
        leftAxis.setSpaceTop(20f);//设置顶部空隙高度百分比

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);// 设置是否显示右Y轴，默认显示

        Legend l = lineChart.getLegend();//设置图表的图例
        l.setEnabled(true);//设置是否启用图例，默认启用
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置图例的显示位置
        l.setForm(Legend.LegendForm.SQUARE);//设置图例项样式，方块，线或者圆
        l.setWordWrapEnabled(true);//设置图例项是否换行

        // Maps a tapped point back to the source data: the entry's x is the category index into
        // xList and xIdList, because entries are built with x = j, and the dataset index is the
        // series index into legendList.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int postion = (int) e.getX();
                float value = e.getY();
                int legend = h.getDataSetIndex();
                String legendName = legendList.get(legend);
                LogUtil.i("aa", "e.getX() = " + postion + ",e.getY() = " + value);
                // Every field whose name equals the tapped series' legend name is handled, so
                // duplicate names cause one jump each.
                for (ReportXYField field : valueList) {
                    if (field.getName().equals(legendName)) {
                        dataReportHrefModel = field.getReportHrefMap();
                        // For these two types, linkAxial "0" passes the series' own id and legend
                        // name; any other value passes the tapped category's id and label.
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            ShowModel showModel = new ShowModel();
                            if (dataReportHrefModel.getLinkAxial().equals("0")) {
                                showModel.setId(field.getId());
                                showModel.setShowName(legendName);
                            } else {
                                if (!Utils.listIsEmpty(xIdList)) {
                                    // Assumes the series' value list and xIdList line up by index,
                                    // since the position comes from the value's index in that
                                    // list.
                                    showModel.setId(xIdList.get(postion));
                                }
                                if (!Utils.listIsEmpty(xList)) {
                                    showModel.setShowName(xList.get(postion));
                                }
                            }
                           // The related-form detail jump needs only the id, while the home jump
                           // receives the whole ShowModel.
                           if(dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())){
                               dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                           }
                            if(dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())){
                                dataReportHrefModel.setLinkPassValModel(showModel);
                            }
                            jumpExactActivity();
                        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())
                                || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            // For these four types each link value field gets its own ShowModel,
                            // chosen by that field's own linkAxial, and a single jump follows once
                            // all of them are filled.
                            if (dataReportHrefModel != null && !Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())) {
                                for (LinkPassValModel linkPassValModel : dataReportHrefModel.getLinkPassValList()) {
                                    if (linkPassValModel != null && !Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                                        for (LinkPassValModel.LinkValueFieldModel fieldModel : linkPassValModel.getLinkValueFieldList()) {
                                            ShowModel showModel = new ShowModel();
                                            if (fieldModel.getLinkAxial().equals("0")) {
                                                showModel.setId(field.getId());
                                                showModel.setShowName(legendName);
                                            } else {
                                                if (!Utils.listIsEmpty(xIdList)) {
                                                    showModel.setId(xIdList.get(postion));
                                                }
                                                if (!Utils.listIsEmpty(xList)) {
                                                    showModel.setShowName(xList.get(postion));
                                                }
                                            }
                                            fieldModel.setTargetDataValue(showModel);
                                        }
                                    }

                                }
                                // Reached only when the href has a non-empty pass-value list;
                                // otherwise a tap on these types does nothing.
                                jumpExactActivity();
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
     * Rebuilds the whole chart from showDataMap; a null or empty map removes the data so the chart
     * shows its no-data text.
     */
    public void setLineChartData() {
        if (showDataMap == null || showDataMap.size() == 0) {
            lineChart.setData(null);
        } else {
            // Each list is replaced only when its key is present, so a missing key keeps the list
            // from the previous response.
            if (showDataMap.get("xIdList") != null) {
                xIdList = (List<String>) showDataMap.get("xIdList");
            }
            if (showDataMap.get("xList") != null) {
                xList = (List<String>) showDataMap.get("xList");
            }
            groupCount = xList.size();
            if (showDataMap.get("legendNameList") != null) {
                legendList = (List<String>) showDataMap.get("legendNameList");
            }
            // Drives how many datasets are built; valueList must then hold at least this many
            // fields, since valueList.get(i) is read for each index.
            legendCount = legendList.size();
            if (showDataMap.get("valueList") != null) {
                // Gson left these items as generic maps; writing them back to JSON and parsing
                // again turns them into ReportXYField objects.
                String json = GsonUtils.objectToString(showDataMap.get("valueList"));
                valueList = GsonUtils.jsonToArrayList(json, ReportXYField.class);
            }
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setGranularity(1.0f); // 设置轴间最小间隔
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴位置在底部，默认TOP
            xAxis.setTextColor(context.getResources().getColor(R.color.c_666666));//设置轴的文字颜色
            xAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));//设置X轴线颜色
            xAxis.setTextSize(10f);
            xAxis.setDrawGridLines(false);//是否绘制X轴的网格线
            // When every category fits, the label count equals the category count so each one gets
            // a label; longer lists keep the default count and scroll instead.
            if (xList.size() <= visibleXMax) {
                xAxis.setLabelCount(xList.size());
            }
            // The formatter captures the list as it is now; it truncates the axis value and
            // returns "" outside 0..size-1, e.g. with 6 labels v = 6.0 gives "" and v = 2.7 gives
            // label 2.
            final List<String> finalXList = xList;
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, AxisBase axisBase) {
                    int posion = (int) v;
                    String str = "";
                    if (!Utils.listIsEmpty(finalXList) && posion < finalXList.size() && posion >= 0) {
                        str = finalXList.get(posion);
                    }
                    return str;
                }
            });

            //创建多个List集合保存每个对象所需的数据
            ArrayList<ArrayList<Entry>> allYValueList = new ArrayList<>();
            for (int count = 0; count < legendCount; count++) {
                allYValueList.add(new ArrayList<Entry>());
            }
            //使集合保存所需的数据
            for (int i = 0; i < legendCount; i++) {
                ArrayList<Entry> list = allYValueList.get(i);
                List<String> value = valueList.get(i).getList();
                if (!Utils.listIsEmpty(value)) {
                    for (int j = 0; j < value.size(); j++) {
                        // Using the index j as x ties point j to xList[j] and xIdList[j], which
                        // the selection listener depends on.
                        Float yValue = Utils.stringToFloat(value.get(j));
                        Entry entrys = new Entry(j, yValue);
                        list.add(entrys);
                    }
                }
            }

            List<ILineDataSet> lineGroups = new ArrayList<>();
            for (int i = 0; i < legendCount; i++) {
                LineDataSet lineDataSet = new LineDataSet(allYValueList.get(i), legendList.get(i));
                // Colors are picked by series index from the block's color list; a string that
                // isn't a valid color makes parseColor throw IllegalArgumentException.
                int color = Color.parseColor(ThemeUtils.getReportColor(reportBlockModel.getColorList(), i));
                lineDataSet.setColor(color);
                lineDataSet.setCircleColor(color);
                lineDataSet.setLineWidth(1f);//设置线的宽度
                lineDataSet.setCircleRadius(3f);//设置焦点圆心的大小
                lineDataSet.setDrawCircleHole(true);//设置焦点有孔洞
                lineDataSet.setValueTextSize(10f);//设置点上数字的大小
                // New datasets follow the switch's current state, so a refresh keeps the labels as
                // the user set them.
                lineDataSet.setDrawValues(dataSwitch.isChecked());//设置是否让点上显示数字
                //点击数据高亮效果
                lineDataSet.setHighlightEnabled(true);
                // Highlighting stays enabled so taps still select a point, but the highlight line
                // is drawn with zero alpha.
                lineDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
                // setType "1" gives smooth cubic curves with the area below filled in the line's
                // color; any other value gives straight lines with no fill.
                if(reportBlockModel.getSetType().equals("1")){
                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置曲线展示为圆滑曲线（如果不设置则默认折线）
                    lineDataSet.setDrawFilled(true);//设置是否显示折线填充
                    lineDataSet.setFillColor(color);//设置填充颜色
                }else {
                    lineDataSet.setDrawFilled(false);//设置是否显示折线填充
                }
                lineDataSet.setFormLineWidth(1f);//设置示例的宽度
                lineGroups.add(lineDataSet);
            }
            LineData lineData = new LineData(lineGroups);
            // Point labels use the same format as the left axis labels.
            lineData.setValueFormatter(new MyValueFormatter(reportBlockModel.getFormat()));
            lineData.setValueTextSize(10f);
            lineChart.setData(lineData);
            // Called after setData, so the visible range is applied to the new data; e.g. with 10
            // categories about 6 are visible and the rest scroll into view.
            lineChart.setVisibleXRangeMaximum(visibleXMax); //设置x轴最多可见的范围
        }
        lineChart.invalidate();
    }

    /**
     * With no data yet this only redraws; the cast holds because setLineChartData builds only
     * LineDataSet objects.
     */
    private void updateShowData(boolean isShow) {
        LineData data = lineChart.getData();
        if (data != null) {
            List<ILineDataSet> sets = data.getDataSets();
            for (ILineDataSet iSet : sets) {
                LineDataSet set = (LineDataSet) iSet;
                set.setDrawValues(isShow);
            }
        }
        lineChart.invalidate();
    }

    @Override
    public void httpRequest(int reload) {
        super.httpRequest(reload);
        switch (reload) {
            case 0:
                // The block id is written into filterMap, so it travels inside jsonStr together
                // with every filter.
                filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
                paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
                paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
                LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
                HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject json = GsonUtils.structureGson(result);
                        // Only code "1" updates the chart; any other code leaves the current chart
                        // and data unchanged.
                        String code = json.get("code").getAsString();
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(json.get("data"))) {
                                String data = json.get("data").toString();
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Parsed as a generic map, so the lists arrive as plain Java lists
                                // and maps and setLineChartData converts valueList itself.
                                showDataMap = gson.fromJson(data, type);
                            } else {
                                showDataMap = new HashMap<>();
                            }
                            // An empty result shows a toast, and setLineChartData then clears the
                            // chart.
                            if (showDataMap.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setLineChartData();
                        }

                    }

                    @Override
                    public void onFinish() {
                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }

}
