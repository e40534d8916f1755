/*
 * Shows one report block as an ECharts gauge in a web view, with key/value rows below it.
 * initViews reads the arguments, runs the base setup and sizes the chart and the no-data text.
 * lazyLoad and filterClick call httpRequest(0), which posts filterMap as JSON together with an
 * operation name. A successful response replaces dataMap. setLineChartData then builds the gauge
 * from its "valueList" entry, and initShowDataLayout lists its "otherValueList" entry. Tapping a
 * gauge point follows that point's href model to jumpExactActivity. The see-detail row opens the
 * block's linked report.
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
import com.calleto.androidcssrdp.entity.FormShowFiled;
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
import com.calleto.androidcssrdp.utils.Utils;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Title;
import com.github.abel533.echarts.axis.AxisLine;
import com.github.abel533.echarts.axis.AxisTick;
import com.github.abel533.echarts.axis.SplitLine;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Gauge;
import com.github.abel533.echarts.series.gauge.Detail;
import com.github.abel533.echarts.series.gauge.Pointer;
import com.github.abel533.echarts.style.LineStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;
import com.tikeyc.tandroidechartlibrary.TEChartConstant;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表盘
 */
public class DialChartFragment extends BaseReportLazyFragment implements View.OnClickListener{

    @BindView(R.id.dial_webview)
    TEChartWebView dialWebView;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.show_data_layout)
    LinearLayout showDataLayout;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Holds the "data" object of the last successful response. Each response replaces it and never
     * merges into it.
     */
    private Map<String,Object> dataMap = new HashMap<>();
    /**
     * Rebuilt on each setLineChartData call. The click handler indexes into this field.
     */
    private List<ReportXYField> valueList = new ArrayList<>();

    public DialChartFragment() {
    }

    public static DialChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel",reportBlockModel);
        args.putString("jumpReportBlockId",jumpReportBlockId);
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        DialChartFragment fragment = new DialChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_dial_chart;
    }

    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Merges the preset conditions into filterMap so the first request carries them.
        filterMap.putAll(conditionMap);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialWebView.getLayoutParams();
        layoutParams.height = (Constant.display.heightPixels-Constant.display.statusBarHeightPixels- DisplayUtil.dip2px(context,124.5f))/3*2;
        dialWebView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        // Uses the same height formula as the chart, so the no-data text fills the same area. For
        // example, with 1920px height, 72px status bar and 374px for 124.5dp, both get 982px.
        layoutParams1.height = (Constant.display.heightPixels-Constant.display.statusBarHeightPixels- DisplayUtil.dip2px(context,124.5f))/3*2;
        noDataTv.setLayoutParams(layoutParams1);
        noDataTv.setVisibility(View.GONE);
        seeDetailLayout.setOnClickListener(this);
        // Shown only when the block's href model has a non-empty link form id.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        if(reportHrefModel != null){
            if(!Utils.stringIsEmpty(reportHrefModel.getLinkFormId())){
                seeDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        initBarChartView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }

    @Override
    public void filterClick(Map<String, Object> filterMap) {
        this.filterMap.putAll(filterMap);
        httpRequest(0);
    }

    @Override
    public void sortClick(Map<String, Object> sortMap) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setLineChartData() {
        // When "valueList" is absent, the list stays empty and getDialChartOptions returns an
        // option with no series.
        valueList.clear();
        //下面为组装数据
        if (dataMap.get("valueList") != null) {
            // Gson put dataMap values in as generic maps and lists. They are written back to JSON
            // and parsed again to get typed ReportXYField objects.
            String json = GsonUtils.objectToString(dataMap.get("valueList"));
            valueList = GsonUtils.jsonToArrayList(json, ReportXYField.class);
        }

        //开启调试
        dialWebView.setDebug(true);
        // The anonymous data source needs a final reference. It keeps this list object even after
        // valueList is reassigned.
        final List<ReportXYField> finalValueList = valueList;
        dialWebView.setDataSource(new TEChartWebView.DataSource() {
            @Override
            public GsonOption markChartOptions() {
                return getDialChartOptions(finalValueList);
            }
        });
        final TEChartConstant.PYEchartAction[] actions = {TEChartConstant.PYEchartAction.PYEchartActionLegendSelected,TEChartConstant.PYEchartAction.PYEchartActionClick};
        // The handler receives the event as JSON text.
        dialWebView.addEchartActionHandler(actions, new TEChartWebView.OnAddEchartActionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String json) {
                JsonObject jsonObject = GsonUtils.structureGson(json);
                // dataIndex is the clicked point's position in the series and is used directly as
                // an index into valueList. A legend event carries none.
                if (jsonObject == null || !jsonObject.has("dataIndex"))
                    return;
                int position = jsonObject.get("dataIndex").getAsInt();
                if(!Utils.listIsEmpty(valueList)) {
                    // The index is the point's position in the data passed to the gauge, which is
                    // this same list.
                    ReportXYField reportXYField = valueList.get(position);
                    dataReportHrefModel = reportXYField.getReportHrefMap();
                    // For relate-form-detail and home links, the tapped point's id and name become
                    // a ShowModel. A detail link takes the id as its jump data id, a home link
                    // takes the whole ShowModel as its pass value, and both then jump.
                    if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode()) || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                        ShowModel showModel = new ShowModel(reportXYField.getId(), reportXYField.getName());
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                            dataReportHrefModel.setJumpLinkDataId(showModel.getId());
                        }
                        if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            dataReportHrefModel.setLinkPassValModel(showModel);
                        }
                        jumpExactActivity();
                    } else if (dataReportHrefModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode()) || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode()) || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode()) || dataReportHrefModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                        if (dataReportHrefModel != null) {
                            if(!Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())){
                                for (LinkPassValModel linkPassValModel : dataReportHrefModel.getLinkPassValList()) {
                                    if (linkPassValModel != null && !Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                                        for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList()) {
                                            linkValueFieldModel.setTargetDataValue(new ShowModel(reportXYField.getId(), reportXYField.getName()));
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

    private void initBarChartView() {

    }


    public GsonOption getDialChartOptions(List<ReportXYField> formShowDataChartListBeanList) {
        GsonOption option = new GsonOption();
        // With no values, the chart is an empty option with no tooltip and no series.
        if (Utils.listIsEmpty(formShowDataChartListBeanList)) {
            return option;
        }
        // In the tooltip, {a} is the series name, {b} the point name and {c} its value, shown with
        // a percent sign.
        option
                .tooltip()
                .trigger(Trigger.item)
                .formatter("{a} <br/> {b} : {c}%")
                .textStyle(new TextStyle().fontSize(10));//设置提示框字体大小


        // Keeps the last show field whose isLegend is "0". Its element name becomes the series
        // name shown as {a}. If no field matches, the series stays unnamed.
        FormShowFiled formShowFiled = null;
        for (FormShowFiled showFiled : reportBlockModel.getReportBlockMap().getShowFieldList()) {
            if (showFiled.getIsLegend().equals("0")) {
                formShowFiled = showFiled;
            }
        }

        Gauge gauge = new Gauge();
        Label label = new Label();
        label.setTextStyle(new TextStyle().fontSize(8));
        // The axis has five segments. The line color stops are fractions of the axis: 0 to 0.2
        // uses the first color, up to 0.8 the second, and up to 1 the third. The center detail
        // shows the value with a percent sign, and the title is hidden.
        gauge
                .type(SeriesType.gauge)
                .radius("90%")
                .splitNumber(5)
                .detail(new Detail()
                        .show(true)
                        .formatter("{value}%")
                )
                .axisLine(new AxisLine()
                        .show(true)
                        .lineStyle(new LineStyle()
                                .width(10)
                                .color("[[0.2, '#56D0C5'],[0.8, '#589EEC'],[1, '#F0805B']]")
                        )
                )
                .axisTick(new AxisTick()
                        .show(true)
                        .length(10)
                )
                .splitLine(new SplitLine()
                        .show(true)
                        .length(15)
                )
                .pointer(new Pointer()
                        .length("80%")
                        .width(6)
                        .color("auto")
                )
                .title(new Title().show(false))
                .axisLabel(label)
                .setData(formShowDataChartListBeanList);
        if (formShowFiled != null) {
            gauge.name(formShowFiled.getElementCnName());
        }
        option.series(gauge);
        return option;
    }






    private void initShowDataLayout() {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        showDataLayout.removeAllViews();
        List<ReportXYField> otherValueList = new ArrayList<>();
        // Uses the same JSON round trip as valueList. Without "otherValueList", no rows are added.
        if(dataMap.get("otherValueList")!=null){
            String json = GsonUtils.objectToString(dataMap.get("otherValueList"));
            otherValueList = GsonUtils.jsonToArrayList(json,ReportXYField.class);
        }
        for (int i=0;i<otherValueList.size();i++){
            ReportXYField xyField = otherValueList.get(i);
            // Inflating with a null parent drops the layout_ attributes of the row's root, so the
            // row takes the default parameters of showDataLayout.
            View view = LayoutInflater.from(context).inflate(R.layout.weight_home_dial_chart_show_list_item,null,false);
            TextView keyTv = view.findViewById(R.id.key_tv);
            TextView valueTv = view.findViewById(R.id.value_tv);
            keyTv.setText(xyField.getName());
            valueTv.setText(xyField.getValue());
            showDataLayout.addView(view);
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // Only type 0 sends the select request here. Other types reach only the base class.
        if(type==0){
            // The block id is added to filterMap before it is serialized, so it travels inside
            // jsonStr.
            filterMap.put("reportBlockId",reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The operation name is the report id plus ".select". For example, report id "R1"
            // gives "R1.select".
            paramsMap.put("operation",reportBlockModel.getReportId()+".select");
            LogUtil.i("aa",GsonUtils.objectToString(paramsMap));
            HttpClient httpClient = HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {

                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    // "1" is the only success code. Any other code shows the no-data text and
                    // leaves the chart and rows as they were.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // When "data" is empty dataMap is reset, so the size check below sees no
                        // content.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String dataJson = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Gson parses untyped JSON into maps, lists, strings and doubles. This
                            // is why the entries are re-parsed into typed lists later.
                            dataMap = new Gson().fromJson(dataJson, type);
                        } else {
                            dataMap = new HashMap<>();
                        }
                        // An empty result shows a toast and the no-data text. The chart and rows
                        // are still rebuilt, so the old content is cleared.
                        if (dataMap.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            noDataTv.setVisibility(View.VISIBLE);
                        } else {
                            noDataTv.setVisibility(View.GONE);
                        }
                        setLineChartData();
                        initShowDataLayout();

                    } else {
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {


                }
            });
            httpClient.sendPost(type, true);
        }
    }
}
