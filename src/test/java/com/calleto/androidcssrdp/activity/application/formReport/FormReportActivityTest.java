package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calleto.androidcssrdp.R;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

public class FormReportActivityTest extends ReportTest {

    /** Opens the report as the application tree does for a "ReportForm" item. */
    static FormReportActivity openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormReportActivity.class);
        intent.putExtra("formId", "rp1");
        intent.putExtra("formName", "销售统计");
        FormReportActivity activity = Robolectric.buildActivity(FormReportActivity.class, intent).setup().get();
        idleUntil(() -> activity.formReportPagerAdapter != null && block(activity) != null);
        return activity;
    }

    /** The block shown on the report's current page. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T block(FormReportActivity activity) {
        ContainerFragment page = (ContainerFragment) activity.formReportPagerAdapter.getItem(activity.viewpager.getCurrentItem());
        return (T) page.currFragment;
    }

    private static <T extends Fragment> T next(FormReportActivity activity, Supplier<Boolean> loaded) {
        activity.findViewById(R.id.viewpage_right_iv).performClick();
        idleUntil(() -> block(activity) != null && loaded.get());
        return block(activity);
    }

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
        assertEquals("rp1", backend.last("formReportInit").params.get("reportFormId"));
        assertEquals("销售统计", a.titleBarNameTv.getText().toString());

        DataListFragment list = block(a);
        idleUntil(() -> list.showLv.getAdapter() != null);
        assertEquals(2, list.showLv.getAdapter().getCount());
        assertEquals("rp1.select", backend.last("private/reportDataList").params.get("operation"));

        BarChartFragment bar = next(a, () -> ((BarChartFragment) block(a)).barChart.getData() != null);
        assertEquals("销售额", bar.barChart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(150f, bar.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);

        StackedBarChartFragment stacked = next(a, () -> ((StackedBarChartFragment) block(a)).barChart.getData() != null);
        assertArrayEquals(new float[]{40f, 25f}, ((BarEntry) stacked.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1)).getYVals(), 0f);

        LineChartFragment line = next(a, () -> ((LineChartFragment) block(a)).lineChart.getData() != null);
        assertEquals(18f, line.lineChart.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);

        PieChartFragment pie = next(a, () -> ((PieChartFragment) block(a)).pieChart.getData() != null);
        assertEquals(3, pie.pieChart.getData().getDataSetByIndex(0).getEntryCount());

        MapChartFragment map = next(a, () -> !((MapChartFragment) block(a)).mMapView.getMap().getOverlays().isEmpty());
        assertEquals(2, map.mMapView.getMap().getOverlays().size());

        DialChartFragment dial = next(a, () -> ((DialChartFragment) block(a)).dialWebView.getOptionJson() != null);
        assertEquals("75", series(dial.dialWebView).getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(2, dial.showDataLayout.getChildCount());

        FunnelChartFragment funnel = next(a, () -> ((FunnelChartFragment) block(a)).funnelWebView.getOptionJson() != null);
        assertEquals("成交", series(funnel.funnelWebView).getAsJsonArray("data").get(2).getAsJsonObject().get("name").getAsString());

        TextDetailFragment text = next(a, () -> ((TextDetailFragment) block(a)).dataLv.getAdapter() != null);
        assertEquals(2, text.dataLv.getAdapter().getCount());

        DescripeFragment describe = next(a, () -> true);
        assertEquals("本报表统计本年度销售数据。", describe.describleTv.getText().toString());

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
