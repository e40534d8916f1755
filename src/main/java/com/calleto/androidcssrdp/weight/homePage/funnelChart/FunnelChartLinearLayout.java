/*
 * Shows one home-page block as an ECharts funnel chart drawn in a web view, with a text notice
 * when no data comes back. Both the constructor's init and later updates or condition picks merge
 * filters into jsonStrMap and call httpRequest(0). The success callback replaces dataMap and calls
 * setLineChartData, which reads "valueList" and "legendNameList" from it. The options are built
 * later, when the web view calls back into getFunnelChartOptions. dataMap is the state these steps
 * share.
 */
package com.calleto.androidcssrdp.weight.homePage.funnelChart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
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
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.code.Align;
import com.github.abel533.echarts.code.Baseline;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Sort;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Funnel;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页漏斗图
 */

public class FunnelChartLinearLayout extends HomeBaseLinearLayout {

    /**
     * Web view that renders the funnel from the GsonOption supplied by its DataSource.
     */
    private TEChartWebView dialWebView;//echart图表

    private LinearLayout showDataLayout;//下方显示数据的图

    /**
     * The response's "data" object as a generic map, read by key ("valueList", "legendNameList",
     * "otherValueList"). It is emptied before each refetch from updateData.
     */
    private Map<String, Object> dataMap = new HashMap<>(); //整体数据

    /**
     * Legend labels, replaced only when a response carries "legendNameList", so earlier labels
     * stay otherwise.
     */
    private List<String> legendList = new ArrayList<>();


    private TextView noDataTv;

    public FunnelChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_funnel_chart);
        init();
    }


    /**
     * 更新数据 插入新的值
     */
    @Override
    public void updateData(List<ElementModel> elementList) {
        super.updateData(elementList);
        // Only elements whose component id matches this block are read. A String value is stored
        // as is and scanning goes on. Any other value is parsed as a ShowModel and its id is
        // stored.
        if (!Utils.listIsEmpty(elementList)) {
            // Only elements whose component id matches this block are read. A String value is
            // stored as is and scanning goes on. Any other value is parsed as a ShowModel and its
            // id is stored.
            for (ElementModel elementModel : elementList) {
                //当监听发出值的是这个控件的时候才能更新数据
                if (elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    if (elementModel.getDataValue() != null) {
                        if (elementModel.getDataValue() instanceof String) {//String
                            conditionMap.put(elementModel.getElementEnName(), elementModel.getDataValue() + "");
                            continue;
                        }
                        //ShowModel自定义类
                        ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                        conditionMap.put(elementModel.getElementEnName(), showModel.getId() + "");
                    }
                }
            }
        }

        // Cleared first so that a response with empty "data" leaves no old values and
        // setLineChartData shows the no-data text.
        dataMap.clear();
        // Picked conditions overwrite any earlier value under the same key in the request body.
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

        // 图表宽度占满屏幕，高度按16:9计算
        RelativeLayout.LayoutParams dialWebViewParams = (RelativeLayout.LayoutParams) dialWebView.getLayoutParams();
        dialWebViewParams.width = Constant.display.widthPixels;
        // Integer division is done before the multiply, so a 1080-pixel width gives 1080/16 = 67,
        // then 67*9 = 603 pixels.
        dialWebViewParams.height = dialWebViewParams.width / 16 * 9;
        dialWebView.setLayoutParams(dialWebViewParams);

        RelativeLayout.LayoutParams noDataTvParams = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        noDataTvParams.width = Constant.display.widthPixels;
        // Uses the chart's width, so the notice covers exactly the chart's area.
        noDataTvParams.height = dialWebViewParams.width / 16 * 9;
        noDataTv.setLayoutParams(noDataTvParams);
        noDataTv.setVisibility(View.GONE);

        initBarChartView();

        // Initial conditions are merged before the first request so it is filtered like later
        // ones.
        jsonStrMap.putAll(initConditionMap);

        httpRequest(0);
    }


    /**
     * 设置图表数据
     */
    public void setLineChartData() {
        // The notice is toggled but the chart is still set, so an empty map yields an empty option
        // and a blank chart under the text.
        if (dataMap == null || dataMap.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.GONE);
        }

        List<ReportXYField> valueList = new ArrayList<>();
        if (dataMap.get("valueList") != null) {
            String dialDataJson = GsonUtils.objectToString(dataMap.get("valueList"));
            valueList = GsonUtils.jsonToArrayList(dialDataJson, ReportXYField.class);
        }

        if (dataMap.get("legendNameList") != null) {
            String legendNameJson = GsonUtils.objectToString(dataMap.get("legendNameList"));
            legendList = GsonUtils.jsonToStringArray(legendNameJson);
        }

        dialWebView.setDebug(true);
        // Copied to a final local so the anonymous DataSource can read it when the web view asks
        // for options later.
        final List<ReportXYField> finalValueList = valueList;
        dialWebView.setDataSource(new TEChartWebView.DataSource() {
            @Override
            public GsonOption markChartOptions() {
                return getFunnelChartOptions(finalValueList);
            }
        });

    }

    /**
     * 获取漏斗图配置
     */
    public GsonOption getFunnelChartOptions(List<ReportXYField> valueList) {
        // An empty option is returned for an empty or missing list, so the chart draws nothing.
        GsonOption option = new GsonOption();

        if (Utils.listIsEmpty(valueList)) {
            return option;
        } else {


            String[] strings = new String[valueList.size()];

            List<BigDecimal> valueBigList = new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                ReportXYField reportXYField = valueList.get(i);

                // Each value is rounded half-up to the block's format as the number of decimals,
                // and the list item is changed in place. With format "2", "3.14159" becomes
                // "3.14", and with format "0", "2.5" becomes "3". A value BigDecimal cannot parse
                // throws here.
                reportXYField.setValue(new BigDecimal(reportXYField.getValue()).setScale(Utils.stringToInt(homeBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP).toString());
                // Colours are chosen by position, so item i always takes colour i from the block's
                // colour list.
                strings[i] = ThemeUtils.getReportColor(homeBlockModel.getColorList(), i);

                valueBigList.add(Utils.stringToBigDecimal(reportXYField.getValue()));
            }

            // The list has one entry per item and the empty case returned above, so max always has
            // a value.
            BigDecimal maxValue = Collections.max(valueBigList);

            // The legend sits at 85% height, below the funnel, whose bottom edge (y2 20%) leaves
            // room for it.
            Legend legend = new Legend().itemWidth(8).itemHeight(8).y("85%").align(Align.bottom).textStyle(new TextStyle().fontSize(10).align(com.github.abel533.echarts.code.X.center).baseline(Baseline.middle));

            legend.setData(legendList);
            option.legend(legend);

            option.color(strings);
            option.tooltip()
                    .show(true)
                    .trigger(Trigger.item)
                    .formatter("{b} : {c}")
                    .textStyle(new TextStyle().fontSize(10));
            Funnel funnel = new Funnel();
            ItemStyle itemStyle = new ItemStyle();
            itemStyle.normal(new Normal().label(new Label().show(true).formatter("{c}").position(com.github.abel533.echarts.code.X.right)));

            /*设置第一个系列的配置*/
            funnel.type(SeriesType.funnel).x("5%").y("5%").y2("20%").x2("5%").width("80%").sort(Sort.descending).max(maxValue.intValue()).funnelAlign(com.github.abel533.echarts.code.X.center).itemStyle(itemStyle).setData(valueList);


            option.series(funnel);
            return option;
        }

    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> tempConditionMap) {
        // Picked conditions are merged into the request body, then the block is fetched again.
        super.onSelectConditionDrop(tempConditionMap);
//        给json值
        jsonStrMap.putAll(tempConditionMap);

        httpRequest(0);
    }

    /**
     * 初始化显示数据的布局
     */
    private void initShowDataLayout() {
        // Rows are removed first so repeated calls do not stack old rows.
        showDataLayout.removeAllViews();
        List<ReportXYField> showDataList = new ArrayList<>();
        if (dataMap.get("otherValueList") != null) {
            String showDataListJson = GsonUtils.objectToString(dataMap.get("otherValueList"));
            showDataList = GsonUtils.jsonToArrayList(showDataListJson, ReportXYField.class);
        }

        for (int i = 0; i < showDataList.size(); i++) {
            ReportXYField temModel = showDataList.get(i);
            // Each "otherValueList" item becomes one key/value row.
            View view = LayoutInflater.from(mContext).inflate(R.layout.weight_home_dial_chart_show_list_item, null, false);
            TextView keyTv = view.findViewById(R.id.key_tv);
            TextView valueTv = view.findViewById(R.id.value_tv);
            keyTv.setText(temModel.getName());
            valueTv.setText(temModel.getValue());
            showDataLayout.addView(view);
        }

    }


    @Override
    public void httpRequest(final int type) {
        // Only type 0 sends a request. Any other type does nothing.
        if (type == 0) {

            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            // The filters go as one JSON string, together with the block id, under "jsonStr".
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject respObject = GsonUtils.structureGson(response);
                    // Any code but "1" shows the no-data text and leaves dataMap and the chart as
                    // they are.
                    if (respObject.get("code").getAsString().equals("1")) {//获取数据成功

                        //整体的一个数据
                        if (!Utils.jsonElementIsEmpty(respObject.get("data"))) {
                            String dataJson = respObject.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Gson parses numbers in a Map<String, Object> as Double. Later reads
                            // turn each entry back into JSON and parse it into a typed list.
                            dataMap = new Gson().fromJson(dataJson, type);
                        }
                        setLineChartData();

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

    private void initBarChartView() {

    }
}
