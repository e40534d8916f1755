/*
 * Shows a home-page gauge chart block whose data comes from the home data endpoint. init() sizes
 * the chart and no-data views to a 16:9 box from the given width and then sends the first request.
 * updateData() and onSelectConditionDrop() send later requests. Each request sends the filters
 * gathered in jsonStrMap. Entries from the initial conditions, element values and sort selections
 * are merged into that map and only overwritten, never removed here. A successful response
 * replaces dataMap. From dataMap, "valueList" feeds the gauge series and "otherValueList" fills
 * the key/value rows below the chart.
 */
package com.calleto.androidcssrdp.weight.homePage.dialChart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ReportXYField;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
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
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialChartLinearLayout extends HomeBaseLinearLayout {

    private TEChartWebView dialWebView;
    private LinearLayout showDataLayout;
    private TextView noDataTv;
    private Map<String, Object> dataMap = new HashMap<>();
    //当前的宽带，需要计算出宽高比显示仪表盘
    private int width;
    private TextView blockNameTv;


    public DialChartLinearLayout(Context mContext, HomeBlockModel homeBlockModel, int width) {
        super(mContext, homeBlockModel, R.layout.weight_home_base_dial_chart);
        // The width is stored before init(), which is why the constructor does not rely on the
        // base class to call init.
        this.width = width;
        init();
    }


    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        if (!Utils.listIsEmpty(elementModelList)) {
            // Collects this block's filter values into conditionMap. String values are stored as
            // they are. Other values are read as a ShowModel and stored by id.
            for (ElementModel model : elementModelList) {
                if (model.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    // Null values are skipped, so the key keeps whatever conditionMap already held
                    // for it.
                    if (model.getDataValue() != null) {
                        if (model.getDataValue() instanceof String) {
                            conditionMap.put(model.getElementEnName(), model.getDataValue() + "");
                        } else {
                            ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(model.getDataValue()), ShowModel.class);
                            conditionMap.put(model.getElementEnName(), showModel.getId() + "");
                        }
                    }
                }
            }
        }
        // Clearing first means a successful response with an empty "data" renders as no data,
        // instead of redrawing the previous result.
        dataMap.clear();
        // The elements' values are merged into the request filters; keys that are not present here
        // keep their values from earlier requests.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        dialWebView = rootView.findViewById(R.id.dial_webview);
        showDataLayout = rootView.findViewById(R.id.show_data_layout);
        noDataTv = rootView.findViewById(R.id.no_data_tv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialWebView.getLayoutParams();
        layoutParams.width = width;
        // Integer division happens before the multiplication. For example, a width of 1080 gives
        // 1080 / 16 = 67, and 67 * 9 = 603 px, not 607.5.
        layoutParams.height = width / 16 * 9;
        dialWebView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams noDataLayoutParams = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        noDataLayoutParams.width = width;
        noDataLayoutParams.height = width / 16 * 9;
        noDataTv.setLayoutParams(noDataLayoutParams);
        // The no-data text stays hidden until a response decides whether there is anything to
        // draw.
        noDataTv.setVisibility(View.GONE);
        //设置标题名称
        blockNameTv = findViewById(R.id.block_name_tv);
        blockNameTv.setText(homeBlockModel.getName());
        initBarChartView();
        // The first request carries the block's initial filter values.
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    private void initBarChartView() {

    }

    /**
     * 设置仪表盘数据
     */
    public void setLineChartData() {
        // The no-data text overlays the chart area whenever the response yielded no entries.
        if (dataMap == null || dataMap.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.GONE);
        }
        List<ReportXYField> valueList = new ArrayList<>();
        // When the key is missing, the list stays empty and getDialChartOptions returns an option
        // with no series.
        if (this.dataMap.get("valueList") != null) {
            valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.dataMap.get("valueList")), ReportXYField.class);
        }
        dialWebView.setDebug(true);
        //设置option数据源
        List<ReportXYField> finalValueList = valueList;
        dialWebView.setDataSource(new TEChartWebView.DataSource() {
            @Override
            public GsonOption markChartOptions() {
                return getDialChartOptions(finalValueList);
            }
        });

        dialWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Navigation happens on finger release. Returning false lets the WebView still
                // receive and handle the touch.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    jumpReportActivity();
                }
                return false;
            }
        });
    }

    /**
     * 构建仪表盘图表配置
     */
    public GsonOption getDialChartOptions(List<ReportXYField> valueList) {
        GsonOption gsonOption = new GsonOption();
        // With no values, the option has neither a tooltip nor a series, so the chart draws
        // nothing.
        if (Utils.listIsEmpty(valueList)) {
            return gsonOption;
        }
        // In the ECharts tooltip template, {a} is the series name, {b} the data name and {c} the
        // value.
        gsonOption.tooltip().trigger(Trigger.item).formatter("{a} <br/> {b} : {c}%").textStyle(new TextStyle().fontSize(10));

        Detail detail = new Detail();
        detail.setTextStyle(new TextStyle().fontSize(24));
        detail.show();
        // The large value under the pointer is shown with a percent sign, so a value of 75 reads
        // "75%".
        detail.formatter("{value}%");

        Label label = new Label();
        label.setTextStyle(new TextStyle().fontSize(8));

        FormShowFiled legendFiled = null;
        // The loop keeps the last field whose isLegend is "0". If no field matches, the gauge gets
        // no series name.
        for (FormShowFiled filed : homeBlockModel.getHomeBlockMap().getShowFieldList()) {
            if (filed.getIsLegend().equals("0")) {
                legendFiled = filed;
            }
        }
        Gauge gauge = new Gauge();
        // The axis line's color stops paint the first 20% of the dial in the first color, up to
        // 80% in the second and the remainder in the third. splitNumber 5 divides the scale into
        // five sections.
        gauge.type(SeriesType.gauge)
                .radius("100%")
                .splitNumber(5)
                .detail(detail)
                .axisLine(new AxisLine().show(true)
                        .lineStyle(new LineStyle().width(10).color("[[0.2, '#56D0C5'],[0.8, '#589EEC'],[1, '#F0805B']]")))
                .axisTick(new AxisTick().show(true).length(10))
                .splitLine(new SplitLine().show(true).length(15))
                .pointer(new Pointer().length("80%").width(6).color("auto"))
                .title(new Title().show(false))
                .axisLabel(label)
                .setData(valueList);
        if (legendFiled != null) {
            gauge.name(legendFiled.getElementCnName());
        }
        gsonOption.series(gauge);
        return gsonOption;
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> savePaixuMap) {
        super.onSelectConditionDrop(savePaixuMap);
        // The chosen sort or selection values overwrite matching filter keys, and the data is
        // fetched again.
        jsonStrMap.putAll(savePaixuMap);
        httpRequest(0);
    }

    /**
     * 初始化数据
     */
    private void initShowDataLayout() {
        // Old rows are removed first, so a refetch does not stack duplicate rows.
        showDataLayout.removeAllViews();
        List<ReportXYField> valueList = new ArrayList<>();
        if (dataMap.get("otherValueList") != null) {
            valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("otherValueList")), ReportXYField.class);
        }
        for (int i = 0; i < valueList.size(); i++) {
            ReportXYField xyField = valueList.get(i);
            // The row is inflated without a parent, so its root layout attributes from XML are not
            // applied and addView supplies default parameters.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.weight_home_dial_chart_show_list_item, null, false);
            TextView keyTv = itemView.findViewById(R.id.key_tv);
            TextView valueTv = itemView.findViewById(R.id.value_tv);
            keyTv.setText(xyField.getName());
            valueTv.setText(xyField.getValue());
            showDataLayout.addView(itemView);
        }
    }


    @Override
    public void httpRequest(int requestId) {
        // Only request id 0 is handled; any other id sends nothing.
        if (requestId == 0) {
            // The map is cleared so each request carries exactly the page size, the page number
            // and jsonStr.
            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            // The block id travels inside the JSON filter string, not as a separate parameter.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    // Only the code "1" renders data. Any other code shows the no-data text and
                    // leaves the chart as it was.
                    if (code.equals("1")) {
                        // When "data" is empty, dataMap keeps its current content. updateData()
                        // clears it beforehand, but init() and onSelectConditionDrop() do not.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String s = jsonObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Gson parses JSON numbers in a Map<String, Object> as Double. The
                            // lists are re-serialized later and read into ReportXYField objects.
                            dataMap = new Gson().fromJson(s, type);
                        }
                        // The gauge is rebuilt first, and then the key/value rows below it.
                        setLineChartData();
                        initShowDataLayout();
                    } else {
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

}
