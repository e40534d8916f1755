/*
 * Shows a home-page block as a radar chart drawn by ECharts inside a web view, with a text label
 * that appears when there is nothing to show. Construction runs init, which sizes the views and
 * sends the first request using the initial conditions. updateData and onSelectConditionDrop merge
 * new conditions into jsonStrMap and send the request again. A successful response is parsed into
 * dataMap, and setLineChartData turns it into legendList and a list of dimensions. The web view
 * then builds its options through getRadarChartOptions, so dataMap and legendList are the state
 * shared by every step.
 */
package com.calleto.androidcssrdp.weight.homePage.radarChart;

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
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Polar;
import com.github.abel533.echarts.code.Align;
import com.github.abel533.echarts.code.Baseline;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Radar;
import com.github.abel533.echarts.style.TextStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页雷达图
 */
public class RadarChartLinearLayout extends HomeBaseLinearLayout {
    /**
     * Raw response data from the last successful request, keyed by field name; valueList,
     * legendNameList and otherValueList are read from it.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private TEChartWebView dialWebView;
    private LinearLayout showDataLayout;
    private TextView noDataTv;
    /**
     * Series names in display order; index i here matches index i in each dimension's value list
     * and in the colour array.
     */
    private List<String> legendList = new ArrayList<>();

    public RadarChartLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_radar_chart);
        init();
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                // Only elements of this block with a value are used. Strings are stored as they
                // are; any other value is parsed as a ShowModel and its id stored.
                if (elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId()) && elementModel.getDataValue() != null) {
                    if (elementModel.getDataValue() instanceof String) {
                        conditionMap.put(elementModel.getElementEnName(), elementModel.getDataValue() + "");
                    } else {
                        ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                        conditionMap.put(elementModel.getElementEnName(), showModel.getId() + "");
                    }
                }
            }
        }

        // Empties the old result so that a response with no data shows the no-data label instead
        // of the previous chart.
        dataMap.clear();
        // Conditions are only added or overwritten, never removed, so earlier keys stay in every
        // later request.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        // 表盘Webview
        dialWebView = rootView.findViewById(R.id.dial_webview);
        // 显示数据布局
        showDataLayout = rootView.findViewById(R.id.show_data_layout);
        // 无数据
        noDataTv = rootView.findViewById(R.id.no_data_tv);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) dialWebView.getLayoutParams();
        param.width = Constant.display.widthPixels;
        // Integer division runs before the multiply, so a width of 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603, not 607.5.
        param.height = param.width / 16 * 9;
        dialWebView.setLayoutParams(param);
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) noDataTv.getLayoutParams();
        param2.width = Constant.display.widthPixels;
        // Uses the chart's width, so the no-data label covers exactly the same 16:9 area as the
        // chart.
        param2.height = param.width / 16 * 9;
        noDataTv.setLayoutParams(param2);
        noDataTv.setVisibility(View.GONE);

        initBarChartView();

        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    /**
     * 设置雷达图数据
     */
    public void setLineChartData() {
        // The label is only shown or hidden; the chart below is still given options, which are
        // empty when there is no valueList.
        if (dataMap == null || dataMap.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.GONE);
        }

        // 表盘数据
        List<ReportXYField> valueList = new ArrayList<>();
        if (dataMap.get("valueList") != null) {
            valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("valueList")), ReportXYField.class);
        }
        // 图例数据集合
        legendList.clear();
        if (dataMap.get("legendNameList") != null) {
            // The list is copied so that a later legendList.clear() does not change the list held
            // inside dataMap. If the key is missing, legendList stays empty and no series are
            // drawn.
            legendList = new ArrayList<>((List<String>) dataMap.get("legendNameList"));
        }

        dialWebView.setDebug(true);
        // TEChartWebview的数据源配置
        List<ReportXYField> finalValueList = valueList;
        dialWebView.setDataSource(new TEChartWebView.DataSource() {
            @Override
            public GsonOption markChartOptions() {
                return getRadarChartOptions(finalValueList);
            }

        });
    }

    /**
     * 获取雷达图的Options
     *
     * @param dataArr 各维度的数据
     */
    public GsonOption getRadarChartOptions(List<ReportXYField> dataArr) {
        GsonOption option = new GsonOption();

        // With no dimensions, a blank option object is returned, so the web view gets an empty
        // chart rather than an error.
        if (Utils.listIsEmpty(dataArr)) {
            return option;
        }

        // 图例的颜色集合
        String[] colorArr = new String[legendList.size()];
        for (int i = 0; i < legendList.size(); i++) {
            // There is one colour per legend entry, picked by its index from the block's colour
            // list, so series i is drawn in colour i.
            String color = ThemeUtils.getReportColor(homeBlockModel.getColorList(), i);
            colorArr[i] = color;
        }

        // 表盘实际的数据
        List<Object> valueList = new ArrayList<>();
        for (int i = 0; i < legendList.size(); i++) {
            // 每个图例的数据
            String legendName = legendList.get(i);
            Map<String, Object> legendData = new HashMap<>();
            legendData.put("name", legendName);
            List<BigDecimal> dataList = new ArrayList<>();
            for (int j = 0; j < dataArr.size(); j++) {
                ReportXYField bean = dataArr.get(j);
                // Every dimension's list must hold at least as many entries as there are legends.
                // With legends A and B, a dimension X ["3","5"] and a dimension Y ["2","0"], A
                // gets [3, 2] and B gets [5, 0].
                String valueStr = bean.getList().get(i);
                BigDecimal valueBigDecimal = new BigDecimal(valueStr);
                // Each value is rounded half-up to the scale taken from the block's format. With a
                // scale of 1, "2.35" becomes 2.4.
                dataList.add(valueBigDecimal.setScale(Utils.stringToInt(homeBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP));
            }
            legendData.put("value", dataList);
            valueList.add(legendData);
        }

        // 自定义维度 indicator
        List<Object> indicatorList = new ArrayList<>();
        for (int i = 0; i < dataArr.size(); i++) {
            ReportXYField bean = dataArr.get(i);
            Map<String, Object> indicatorData = new HashMap<>();
            indicatorData.put("text", bean.getName());

            // The maximum starts at 0, so negative values never raise it. Values are rounded
            // before they are compared, which keeps the axis top equal to the largest value as it
            // is plotted.
            BigDecimal maxBigDecimal = new BigDecimal(0);
            for (String maxStr : bean.getList()) {
                BigDecimal valueBigDecimal = new BigDecimal(maxStr);
                valueBigDecimal = valueBigDecimal.setScale(Utils.stringToInt(homeBlockModel.getFormat()), BigDecimal.ROUND_HALF_UP);
                if (maxBigDecimal.compareTo(valueBigDecimal) == -1) {
                    maxBigDecimal = valueBigDecimal;
                }
            }
            // Using the example above, X gets a max of 5 and Y a max of 2. A dimension whose
            // values are all zero or less would get a max of 0, so it is set to 1 to give that
            // axis a range.
            if (maxBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                maxBigDecimal = new BigDecimal(1);
            }

            indicatorData.put("max", maxBigDecimal);
            indicatorData.put("min", new BigDecimal(0));
            indicatorList.add(indicatorData);
        }

        Legend legend = new Legend();
        // The legend sits centred at the bottom with small 6-pixel markers and 8-point text, and
        // its names come from legendList.
        legend
                .itemWidth(6)
                .itemHeight(6)
                .y(Align.bottom)
                .x(com.github.abel533.echarts.code.X.center)
                .textStyle(new TextStyle().fontSize(8).baseline(Baseline.middle))
                .setData(legendList);
        option.legend(legend);

        // 颜色主题
        option.color(colorArr);

        // 提示框
        option.tooltip().show(true).trigger(Trigger.axis).textStyle(new TextStyle().fontSize(10));

        // Polar 坐标系
        List<Polar> polarList = new ArrayList<>();
        // A single polar system holds all dimensions as indicators, and the radar is drawn at 60%
        // of the available radius.
        polarList.add(new Polar().indicator(indicatorList).radius("60%"));
        option.polar(polarList);

        // 设置series
        Radar radar = new Radar();
        // All legend entries go into one radar series as data items, each a map with a name and a
        // value list.
        radar
                .type(SeriesType.radar)
                .setData(valueList);
        option.series(radar);

        return option;
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        jumpReportActivity();
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> selectedMap) {
        super.onSelectConditionDrop(selectedMap);
        // Selected values overwrite any earlier entries with the same keys before the request is
        // sent again.
        jsonStrMap.putAll(selectedMap);
        httpRequest(0);
    }

    /**
     * 显示其他数据，暂时没用
     */
    private void initShowDataLayout() {
        // Old rows are removed first so that calling this again does not stack duplicate rows.
        showDataLayout.removeAllViews();
        List<ReportXYField> otherValueList = new ArrayList<>();
        if (dataMap.get("otherValueList") != null) {
            otherValueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(dataMap.get("otherValueList")), ReportXYField.class);
        }
        for (int i = 0; i < otherValueList.size(); i++) {
            ReportXYField bean = otherValueList.get(i);
            // One key/value row is inflated for each entry in otherValueList, showing that entry's
            // name and value.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_home_dial_chart_show_list_item, null, false);
            TextView keyTv = convertView.findViewById(R.id.key_tv);
            TextView valueTv = convertView.findViewById(R.id.value_tv);
            keyTv.setText(bean.getName());
            valueTv.setText(bean.getValue());
            showDataLayout.addView(convertView);
        }
    }

    @Override
    public void httpRequest(int requestCode) {
        // requestCode : 网络请求标记，用于请求不同的数据
        if (requestCode == 0) {
            // Request parameters are rebuilt each time, while jsonStrMap carries over all the
            // conditions gathered so far.
            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            // The block id is always written last, so no condition can replace it.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String msg) {
                    JsonObject jsonObject = GsonUtils.structureGson(msg);
                    String status = jsonObject.get("code").getAsString();
                    // A code of "1" counts as success. Any other code only shows the no-data label
                    // and leaves the chart as it was.
                    if (status.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String data = jsonObject.get("data").toString();
                            Type listType = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // The data object is read as a generic map, and nested arrays such as
                            // valueList are turned into typed lists later in setLineChartData.
                            dataMap = gson.fromJson(data, listType);
                        }
                        // This runs even when data is empty, so the no-data label is updated from
                        // whatever dataMap holds at that point.
                        setLineChartData();
                    } else {
                        noDataTv.setVisibility(View.VISIBLE);
                    }

                }
            }).sendPost(0, true);
        }

    }

    private void initBarChartView() {
    }
}
