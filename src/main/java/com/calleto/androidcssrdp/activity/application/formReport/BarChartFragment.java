/*
 * Shows one report block as a bar chart with one bar series per legend. Arguments packed by
 * newInstance are read back in initViews, which sets up the label switch, chart height, detail
 * link and chart styling. lazyLoad, sortClick and filterClick each post the accumulated filterMap,
 * and the parsed response goes to setBarChartData, which builds one data set per legend from the
 * xList, legendNameList and valueList entries. Tapping a bar maps its data set back to a legend
 * name and value field, fills that field's link model, then calls jumpExactActivity. The switch
 * only toggles value labels on data already set, without a new request.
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

public class BarChartFragment extends BaseReportLazyFragment implements View.OnClickListener {

    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.data_switch)
    Switch dataSwitch;
    Unbinder unbinder;

    /**
     * Parsed "data" object of the last successful response; only the keys xIdList, xList,
     * legendNameList and valueList are read from it.
     */
    private Map<String, Object> showDataMap = new HashMap<>();

    /**
     * Set to xList.size() by setBarChartData; it also serves as the modulus that maps axis values
     * to labels.
     */
    private int groupCount = 1;//条形组数,最少1组
    /**
     * Set to legendList.size(); one BarDataSet is built per legend, and 0.8 divided by it gives
     * the bar width.
     */
    private int legendCount = 1;//图例数,最少1个
    private int xLabelLength = 7;//x轴label，最多可显示几个
    /**
     * Equals 6; it caps the visible x range only when there is more than one legend.
     */
    private int visibleXMax = xLabelLength - 1;
    /**
     * Entry i must match legendList entry i, since bars, names and tap lookups all use the same
     * index.
     */
    private List<ReportXYField> valueList = new ArrayList<>();
    private List<String> legendList = new ArrayList<>();
    private List<String> xList = new ArrayList<>();
    /**
     * Aligned with xList by x position; the tap handler reads both at the tapped index.
     */
    private List<String> xIdList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_bar_chart;
    }

    /**
     * The list is cast to Serializable, so it must be a Serializable implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static BarChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList){
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel",reportBlockModel);
        bundle.putString("jumpReportBlockId",jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        BarChartFragment barChartFragment = new BarChartFragment();
        barChartFragment.setArguments(bundle);
        return barChartFragment;
    }

    @Override
    protected void lazyLoad() {
        // Flag 0 is the only flag this class's httpRequest acts on.
        httpRequest(0);
    }

    @Override
    public void initViews(View view) {
        // Relies on the arguments Bundle that newInstance sets.
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>)bundle.getSerializable("linkValueFieldModelList");

        if (headNameTv != null) {
            headNameTv.setText(reportBlockModel.getName());
        }
        initOperationList();
        initConditionList();
        initShowFieldList();
        //初始化跳转需接收的全局参数
        initLinkValueFieldModelList();
        //将检索条件对象放入筛选条件对象中
        filterMap.putAll(conditionMap);

        ThemeUtils.setSwitchColor(dataSwitch);
        // The listener is removed before the initial setChecked so that setting the stored state
        // does not call updateShowData.
        dataSwitch.setOnCheckedChangeListener(null);
        // A value of "0" turns labels on and any other value turns them off.
        if (reportBlockModel.getIsShowDataLabel().equals("0")){
            dataSwitch.setChecked(true);
        } else {
            dataSwitch.setChecked(false);
        }
        dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch again rather than using isChecked; both hold the same state
                // here.
                updateShowData(dataSwitch.isChecked());
            }
        });

        // Example: with heightPixels 1920, a status bar of 60 and dip2px returning 374, this gives
        // (1920 - 60 - 374) / 3 * 2 = 495 * 2 = 990. The division is integer, so it truncates
        // before the doubling.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)barChart.getLayoutParams();
        //动态设置高度为可用高度的三分之二
        layoutParams.height = (Constant.display.heightPixels - Constant.display.statusBarHeightPixels
                - DisplayUtil.dip2px(context,124.5F))/3*2;
        barChart.setLayoutParams(layoutParams);

        seeDetailLayout.setOnClickListener(this);
        // Hidden by default and shown only when the block has a link with a non-empty form id.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHrefMap = reportBlockModel.getReportHrefMap();
        if (reportHrefMap != null && !Utils.stringIsEmpty(reportHrefMap.getLinkFormId())){
            seeDetailLayout.setVisibility(View.VISIBLE);
        }

        initBarChartView();
    }

    @Override
    public void onClick(View v) {
        // Only the detail layout is handled; clicks from other views are ignored.
        switch (v.getId()){
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }

    @Override
    public void sortClick(Map<String, Object> sortMap) {
        // putAll only adds or overwrites keys, so earlier sort and filter values stay in filterMap
        // for later requests.
        filterMap.putAll(sortMap);
        httpRequest(0);
    }

    @Override
    public void filterClick(Map<String, Object> filterMap) {
        // this.filterMap is the inherited map and the parameter holds the new values; the two are
        // merged, not swapped.
        this.filterMap.putAll(filterMap);
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields after the base class has inflated the view; unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, barChart, seeDetailLayout and dataSwitch are null until the next
        // onCreateView.
        unbinder.unbind();
    }

    /**
     * Styles the chart and sets the tap handler but sets no data; it reads reportBlockModel's
     * format, so it must run after initViews has restored reportBlockModel.
     */
    private void initBarChartView(){
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);//设置按比例放大缩小
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);//在条上方绘制值
        barChart.setHighlightFullBarEnabled(true);//启用单击选择交互时选择整个条形栈，而不仅仅只选择一个值
        barChart.setHighlightPerDragEnabled(true);//拖动
        barChart.setHighlightPerTapEnabled(true);//单击
        barChart.setExtraOffsets(0, 0, 0, 0);//设置此图表的额外偏移量
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(context.getResources().getColor(R.color.c_333333));

        barChart.animateY(1500);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyAxisValueFormatter(reportBlockModel.getFormat()));
        leftAxis.setAxisMinimum(0f); // 从0开始
        leftAxis.setTextColor(context.getResources().getColor(R.color.c_666666));
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));
        leftAxis.setDrawGridLines(true);//网格线
        leftAxis.setGridColor(context.getResources().getColor(R.color.c_E5E5E5));
        leftAxis.setSpaceTop(20);//Y轴顶部空间与最大值的百分比
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置图例的位置，默认是置于图表的下方
        legend.setForm(Legend.LegendForm.SQUARE);//图例的形状
        legend.setWordWrapEnabled(true);//允许图例自动换行，只适用于图例在图表下方，并且图例的布局是水平布局而不是垂直

        // A tap picks the value field for the tapped series and fills its link data before
        // jumping.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x is truncated to int and used as an index into xIdList and xList;
                // setBarChartData creates each entry with x equal to its position in the list.
                int x = (int) e.getX();
                float y = e.getY();

                // Data sets are built in legendList order, so the data set index is also the
                // legend index.
                int dataSetIndex = h.getDataSetIndex();
                //点击的数据集，对应的是第几个legend
                String legendName = legendList.get(dataSetIndex);

                LogUtil.i("aa","e.getX() = "+ x +",e.getY() = "+ y);
                //点击数据要跳转
                for (ReportXYField field :valueList){
                    if (field.getName().equals(legendName)){
                        // Stored in the inherited dataReportHrefModel field before
                        // jumpExactActivity runs.
                        dataReportHrefModel = field.getReportHrefMap();
                        //关联表单详情和首页需考虑图例和x坐标问题
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode()) ||
                                dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())){
                            ShowModel showModel = new ShowModel();
                            // A linkAxial of "0" passes the legend side (field id and legend
                            // name); any other value passes the tapped x position. Example:
                            // tapping the second bar, x = 1, gives xIdList.get(1) and
                            // xList.get(1).
                            if (dataReportHrefModel.getLinkAxial().equals("0")) {
                                showModel.setId(field.getId());
                                showModel.setShowName(legendName);
                            } else {
                                if (!Utils.listIsEmpty(xIdList)) {
                                    showModel.setId(xIdList.get(x));
                                }
                                if (!Utils.listIsEmpty(xList)) {
                                    showModel.setShowName(xList.get(x));
                                }
                            }
                            // The related form detail link uses only the id, while the home link
                            // receives the whole ShowModel.
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                                dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                            }
                            if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())){
                                dataReportHrefModel.setLinkPassValModel(showModel);
                            }
                        } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode()) ||
                                dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode()) ||
                                dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode()) ||
                                dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())){
                            // Fields with no pass-value list are skipped without jumping.
                            if (dataReportHrefModel == null || Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())){
                                continue;
                            }
                            for (LinkPassValModel linkPassValModel :dataReportHrefModel.getLinkPassValList()){
                                if (linkPassValModel == null || Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())){
                                    continue;
                                }
                                // Each link value field picks its own axis, so one tap can fill
                                // some targets from the legend and others from the x position.
                                for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList()){
                                    ShowModel showModel = new ShowModel();
                                    if (linkValueFieldModel.getLinkAxial().equals("0")) {
                                        showModel.setId(field.getId());
                                        showModel.setShowName(legendName);
                                    } else {
                                        if (!Utils.listIsEmpty(xIdList)) {
                                            showModel.setId(xIdList.get(x));
                                        }
                                        if (!Utils.listIsEmpty(xList)) {
                                            showModel.setShowName(xList.get(x));
                                        }
                                    }
                                    linkValueFieldModel.setTargetDataValue(showModel);
                                }
                            }
                        } else {
                            //其余跳转类型不处理
                            continue;
                        }
                        // Reached only by the two handled link groups; the other branch always
                        // continues before this line.
                        jumpExactActivity();
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Turns showDataMap into chart data; a null or empty map clears the chart so its no-data text
     * shows.
     */
    public void setBarChartData(){
        if (showDataMap == null || showDataMap.size() == 0) {
            barChart.setData(null);
            barChart.invalidate();
            return;
        }

        // A missing key leaves the list from the previous response in place.
        if (showDataMap.get("xIdList") != null){
            xIdList = (List)showDataMap.get("xIdList");
        }

        if (showDataMap.get("xList") != null){
            xList = (List)showDataMap.get("xList");
        }
        groupCount = xList.size();
        if (showDataMap.get("legendNameList") != null){
            legendList = (List) showDataMap.get("legendNameList");
        }
        legendCount = legendList.size();
        if (showDataMap.get("valueList") != null){
            // Gson parsed the response into generic maps, so valueList is written back to JSON and
            // read again as typed ReportXYField objects.
            String json = GsonUtils.objectToString(showDataMap.get("valueList"));
            valueList = GsonUtils.jsonToArrayList(json, ReportXYField.class);
        }

        float groupSpace = 0.2f;//设置每组之间的间距
        float barSpace = 0f;//设置每组之间的条目间距，如果仅有一组数据，该值设为0
        // Example: 2 legends give 0.4 each; the group width is 2 * (0.4 + 0) + 0.2 = 1.0.
        float barWidth = 0.8f/legendCount;//设置每个条目的宽

        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(context.getResources().getColor(R.color.c_666666));
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.c_E5E5E5));
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(false);//设置居中
        final List<String> finalXList = xList;
        xAxis.setValueFormatter(new IAxisValueFormatter(){
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Example: with groupCount 5, a value of 7.0 gives index 2, so labels repeat every
                // groupCount steps; an empty list gives "".
                int days = (int) value;
                int index = groupCount > 0 ? Math.abs(days) % groupCount : 0;
                return (Utils.listIsEmpty(finalXList) || index >= finalXList.size()) ? "" : finalXList.get(index);
            }
        });

        // One entry list per legend, filled in the same order as legendList.
        ArrayList<List<BarEntry>> valueLists = new ArrayList<>();
        for (int i=0;i<legendCount;i++){
            List<BarEntry> values = new ArrayList<>();
            valueLists.add(values);
        }

        for (int i=0;i<legendCount;i++){
            List<BarEntry> values = valueLists.get(i);
            // Assumes valueList has at least legendCount entries; each value's x is its position y
            // in that legend's list.
            List<String> xValuesStr = valueList.get(i).getList();
            if (!Utils.listIsEmpty(xValuesStr)){
                for (int y = 0; y<xValuesStr.size();y++){
                    Float value = Utils.stringToFloat(xValuesStr.get(y));
                    values.add(new BarEntry(y,value));
                }
            }
        }

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        for (int i=0;i<legendCount;i++){
            BarDataSet barDataSet = new BarDataSet(valueLists.get(i),legendList.get(i));

            // Color is picked by data set index from the block's color list.
            barDataSet.setColor(Color.parseColor(ThemeUtils.getReportColor(reportBlockModel.getColorList(),i)));
            // New data sets start with label visibility matching the switch.
            barDataSet.setDrawValues(dataSwitch.isChecked());
            barDataSet.setHighlightEnabled(true);
            // The alpha is 00, so a selected bar gets no visible tint.
            barDataSet.setHighLightColor(Color.parseColor("#00ffffff"));
            dataSets.add(barDataSet);
        }

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new MyValueFormatter(reportBlockModel.getFormat()));
        data.setValueTextSize(10f);

        barChart.setData(data);
        barChart.getBarData().setBarWidth(barWidth);
        // One legend: bars sit on whole-number x. The group width is 0.8 + 0.2 = 1.0, so 5 groups
        // span -0.5 to 4.5 and leave half a unit on each side of each bar.
        if (legendCount == 1){
            barChart.getXAxis().setCenterAxisLabels(false);
            barChart.getXAxis().setAxisMinimum(-0.5f);
            barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount-0.5f);
        } else {
            // Several legends: groupBars starting at 0 places the groups side by side, each one
            // group width wide, with labels centered. Only visibleXMax units show at once and the
            // rest scroll.
            barChart.getXAxis().setCenterAxisLabels(true);
            barChart.getXAxis().setAxisMinimum(0f);
            barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);

            barChart.groupBars(0f, groupSpace, barSpace);//设置条目整体间距
            barChart.setVisibleXRangeMaximum(visibleXMax);
            barChart.setFitBars(true);
        }
        barChart.invalidate();
    }

    /**
     * Sets value drawing on every current data set and redraws; it does nothing before data exists
     * or after the chart is cleared.
     */
    private void updateShowData(boolean isShow){
        //无数据时图表未设置数据
        if (barChart.getData() == null) {
            return;
        }
        List<IBarDataSet> sets = barChart.getData().getDataSets();
        for (IBarDataSet set :sets){
            BarDataSet barDataSet = (BarDataSet)set;
            barDataSet.setDrawValues(isShow);
        }
        barChart.invalidate();
    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);

        if (flag == 0){
            // Written into filterMap itself, so it stays there for later requests.
            filterMap.put("reportBlockId",reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa",GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    // Only code "1" is handled; any other code leaves the chart as it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String json = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Replaced when data is non-empty. Otherwise the map is cleared, so
                            // the toast appears and the chart shows its no-data text.
                            showDataMap = new Gson().fromJson(json, type);
                        } else {
                            showDataMap = new HashMap<>();
                        }
                        // The toast shows first, then setBarChartData still runs and clears the
                        // chart for the empty map.
                        if (showDataMap.size() == 0) {
                            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                        }

                        setBarChartData();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0,true);
        }
    }
}
