// Stand-in for TAndroidEChartLibrary (com.tikeyc.tandroidechartlibrary), not served here: a WebView that
// asks its data source for the ECharts option and keeps its JSON; it renders only if an echarts.min.js
// asset is present (none is shipped), and hands chart events to the registered handlers.
package com.tikeyc.tandroidechartlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

import java.util.EnumMap;
import java.util.Map;

/**
 * When a data source is set (and again on reload or when the view's size changes), it calls
 * markChartOptions(), keeps option.toString() (see getOptionJson) and loads a page that
 * draws the option with ECharts. The page reports the registered chart events with a JSON
 * object holding dataIndex, name, value, seriesIndex and selected.
 */
public class TEChartWebView extends WebView {

    public interface DataSource {
        GsonOption markChartOptions();
    }

    public interface OnAddEchartActionHandlerResponseResultListener {
        void actionHandlerResponseResult(String result);
    }

    private static final String TAG = "TEChartWebView";

    private DataSource dataSource;
    private boolean debug;
    private String optionJson;
    private final Map<TEChartConstant.PYEchartAction, OnAddEchartActionHandlerResponseResultListener> actionHandlers =
            new EnumMap<>(TEChartConstant.PYEchartAction.class);

    public TEChartWebView(Context context) {
        this(context, null);
    }

    public TEChartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "TEChartBridge");
    }

    /** When on, the option JSON is written to the log each time it is built. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        loadChart();
    }

    /** The JSON of the option last built by the data source, or null before the first build. */
    public String getOptionJson() {
        return optionJson;
    }

    public void addEchartActionHandler(TEChartConstant.PYEchartAction[] actions,
                                       OnAddEchartActionHandlerResponseResultListener listener) {
        for (TEChartConstant.PYEchartAction action : actions) {
            actionHandlers.put(action, listener);
        }
        if (optionJson != null) {
            loadPage();
        }
    }

    /** Hands a chart event's JSON to the handler registered for its action, if any. */
    public void handleEchartAction(TEChartConstant.PYEchartAction action, String resultJson) {
        OnAddEchartActionHandlerResponseResultListener listener = actionHandlers.get(action);
        if (listener != null) {
            listener.actionHandlerResponseResult(resultJson);
        }
    }

    @Override
    public void reload() {
        if (dataSource != null) {
            loadChart();
        } else {
            super.reload();
        }
    }

    /**
     * Measures as a plain view does, the size its layout asks for; the host's WebView keeps no frame,
     * so the first measured size counts as the view's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean hadSize = hasSize();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (!hadSize && hasSize() && dataSource != null) {
            loadChart();
        }
    }

    private boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0 || getMeasuredWidth() > 0 && getMeasuredHeight() > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && dataSource != null) {
            loadChart();
        }
    }

    private void loadChart() {
        GsonOption option = dataSource.markChartOptions();
        optionJson = option == null ? "{}" : option.toString();
        if (debug) {
            Log.d(TAG, optionJson);
        }
        loadPage();
    }

    private void loadPage() {
        StringBuilder events = new StringBuilder();
        for (TEChartConstant.PYEchartAction action : actionHandlers.keySet()) {
            events.append(events.length() == 0 ? "" : ",").append('\'').append(action.getEventName()).append('\'');
        }
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<script src=\"echarts.min.js\"></script></head>"
                + "<body style=\"margin:0\"><div id=\"chart\" style=\"width:100%;height:100%\"></div><script>"
                + "var option = " + optionJson.replace("</", "<\\/") + ";"
                + "if (window.echarts) {"
                + " var chart = echarts.init(document.getElementById('chart'));"
                + " chart.setOption(option);"
                + " [" + events + "].forEach(function (name) {"
                + "  chart.on(name, function (p) {"
                + "   TEChartBridge.onAction(name, JSON.stringify({dataIndex: p.dataIndex, name: p.name,"
                + " value: p.value, seriesIndex: p.seriesIndex, selected: p.selected}));"
                + "  });"
                + " });"
                + "}</script></body></html>";
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /** Called by the page's script, off the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void onAction(final String eventName, final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (TEChartConstant.PYEchartAction action : TEChartConstant.PYEchartAction.values()) {
                        if (action.getEventName().equals(eventName)) {
                            handleEchartAction(action, json);
                        }
                    }
                }
            });
        }
    }
}
