package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;


import com.calleto.androidcssrdp.R;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import org.junit.Test;


public class FormReportActivityTest extends ReportTest {

    /** The first series of the ECharts option the chart view was given. */
    static JsonObject series(TEChartWebView chart) {
        return JsonParser.parseString(chart.getOptionJson()).getAsJsonObject().getAsJsonArray("series").get(0).getAsJsonObject();
    }

    /** The web view's page (an asset) has loaded. */
    static void pageLoaded(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void eachPageShowsItsBlockWithTheDataOfItsEndpoint() {
        FormReportActivity a = openReport();
        assertEquals("r1", backend.last("formReportInit").params.get("reportFormId"));
        assertEquals("请假统计", a.titleBarNameTv.getText().toString());

        DataListFragment list = block(a);
        idleUntil(() -> list.showLv.getAdapter() != null);
        assertEquals(2, list.showLv.getAdapter().getCount());
        assertEquals("r1.select", backend.last("private/reportDataList").params.get("operation"));

        BarChartFragment bar = next(a, () -> ((BarChartFragment) block(a)).barChart.getData() != null);
        assertEquals("请假天数", bar.barChart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(15f, bar.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);

        StackedBarChartFragment stacked = next(a, () -> ((StackedBarChartFragment) block(a)).barChart.getData() != null);
        assertArrayEquals(new float[]{40f, 25f}, ((BarEntry) stacked.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1)).getYVals(), 0f);

        LineChartFragment line = next(a, () -> ((LineChartFragment) block(a)).lineChart.getData() != null);
        assertEquals(18f, line.lineChart.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);

        PieChartFragment pie = next(a, () -> ((PieChartFragment) block(a)).pieChart.getData() != null);
        assertEquals(3, pie.pieChart.getData().getDataSetByIndex(0).getEntryCount());

        MapChartFragment map = next(a, () -> !((MapChartFragment) block(a)).mMapView.getMap().getOverlays().isEmpty());
        assertEquals(2, map.mMapView.getMap().getOverlays().size());

        DialChartFragment dial = next(a, () -> ((DialChartFragment) block(a)).dialWebView.getOptionJson() != null);
        assertEquals("96", series(dial.dialWebView).getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(2, dial.showDataLayout.getChildCount());

        FunnelChartFragment funnel = next(a, () -> ((FunnelChartFragment) block(a)).funnelWebView.getOptionJson() != null);
        assertEquals("通过", series(funnel.funnelWebView).getAsJsonArray("data").get(2).getAsJsonObject().get("name").getAsString());

        TextDetailFragment text = next(a, () -> ((TextDetailFragment) block(a)).dataLv.getAdapter() != null);
        assertEquals(2, text.dataLv.getAdapter().getCount());

        DescripeFragment describe = next(a, () -> true);
        assertEquals("本报表统计本年度的请假数据。", describe.describleTv.getText().toString());

        PointMapFragment points = next(a, () -> true);
        pageLoaded(points.webview);
        idleUntil(() -> shadowOf(points.webview).getLastLoadedUrl().startsWith("javascript:"));
        // the server's scale 2 is applied before the points go to the page
        assertTrue(shadowOf(points.webview).getLastLoadedUrl().contains("\"coordinatex\":\"20\""));

        RadarChartFragment radar = next(a, () -> ((RadarChartFragment) block(a)).radarWebView.getOptionJson() != null);
        assertEquals("[60,90,75]", series(radar.radarWebView).getAsJsonArray("data").get(1).getAsJsonObject().get("value").toString());
        assertEquals(android.view.View.GONE, a.viewpageRightIv.getVisibility());
    }
}
