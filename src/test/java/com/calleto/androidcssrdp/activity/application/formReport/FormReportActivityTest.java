/*
 * Walks report r1 page by page and checks what each block draws, the star that marks the report as
 * common, and where taps on blocks lead. Pages are reached with next, which taps the right arrow
 * and waits on a per-block loaded condition, or with turnTo. Chart data is read from the
 * MPAndroidChart views, from the map overlays, or from the ECharts option JSON through series.
 * Every started intent is taken with started, so taps within a test are checked in the order they
 * happen.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tikeyc.tandroidechartlibrary.TEChartConstant;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FormReportActivityTest extends ReportTest {

    /** The first series of the ECharts option the chart view was given. */
    static JsonObject series(TEChartWebView chart) {
        // Parses the option string on every call and returns series[0]; an option without a series
        // array makes this fail.
        return JsonParser.parseString(chart.getOptionJson()).getAsJsonObject().getAsJsonArray("series").get(0).getAsJsonObject();
    }

    @Test
    public void eachPageShowsItsBlockWithTheDataOfItsEndpoint() {
        FormReportActivity a = openReport();
        assertEquals("r1", backend.last("formReportInit").params.get("reportFormId"));
        assertEquals("请假统计", a.titleBarNameTv.getText().toString());

        // The page order checked here is fixed: 0 list, 1 bar, 2 stacked bar, 3 line, 4 pie, 5
        // map, 6 dial, 7 funnel, 8 text, 9 description, 10 point map, 11 radar. The other tests
        // rely on these indexes.
        DataListFragment list = block(a);
        idleUntil(() -> list.showLv.getChildCount() == 2);
        assertTrue(textsOf(list.showLv.getChildAt(0)).toString().contains("张三"));
        assertEquals("r1.select", backend.last("private/reportDataList").params.get("operation"));

        BarChartFragment bar = next(a, () -> ((BarChartFragment) block(a)).barChart.getData() != null);
        assertEquals("请假天数", bar.barChart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(15f, bar.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);

        StackedBarChartFragment stacked = next(a, () -> ((StackedBarChartFragment) block(a)).barChart.getData() != null);
        // A stacked entry holds one y per stack, so the second entry's whole array is compared:
        // 40, then 25.
        assertArrayEquals(new float[]{40f, 25f}, stacked.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getYVals(), 0f);

        LineChartFragment line = next(a, () -> ((LineChartFragment) block(a)).lineChart.getData() != null);
        assertEquals(18f, line.lineChart.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);

        PieChartFragment pie = next(a, () -> ((PieChartFragment) block(a)).pieChart.getData() != null);
        assertEquals(3, pie.pieChart.getData().getDataSetByIndex(0).getEntryCount());

        // Map data shows up as overlays, so loaded means at least one overlay exists; two are
        // expected.
        MapChartFragment map = next(a, () -> !((MapChartFragment) block(a)).mMapView.getMap().getOverlays().isEmpty());
        assertEquals(2, map.mMapView.getMap().getOverlays().size());

        DialChartFragment dial = next(a, () -> ((DialChartFragment) block(a)).dialWebView.getOptionJson() != null);
        assertEquals("96", series(dial.dialWebView).getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(2, dial.showDataLayout.getChildCount());

        FunnelChartFragment funnel = next(a, () -> ((FunnelChartFragment) block(a)).funnelWebView.getOptionJson() != null);
        assertEquals("通过", series(funnel.funnelWebView).getAsJsonArray("data").get(2).getAsJsonObject().get("name").getAsString());

        TextDetailFragment text = next(a, () -> ((TextDetailFragment) block(a)).dataLv.getAdapter() != null);
        assertEquals(2, text.dataLv.getAdapter().getCount());

        // The description and point-map blocks need no chart data to exist, so next only waits for
        // the fragment.
        DescripeFragment describe = next(a, () -> true);
        assertEquals("本报表统计本年度的请假数据。", describe.describleTv.getText().toString());

        PointMapFragment points = next(a, () -> true);
        // Robolectric's web view loads nothing, so onPageFinished is called by hand; the fragment
        // then pushes its points to the page as a javascript: URL.
        pageLoaded(points.webview);
        idleUntil(() -> shadowOf(points.webview).getLastLoadedUrl().startsWith("javascript:"));
        // the server's scale 2 is applied before the points go to the page
        assertTrue(shadowOf(points.webview).getLastLoadedUrl().contains("\"coordinatex\":\"20\""));

        RadarChartFragment radar = next(a, () -> ((RadarChartFragment) block(a)).radarWebView.getOptionJson() != null);
        assertEquals("[60,90,75]", series(radar.radarWebView).getAsJsonArray("data").get(1).getAsJsonObject().get("value").toString());
        // The radar is the last page, so the right arrow is hidden.
        assertEquals(View.GONE, a.viewpageRightIv.getVisibility());
    }

    @Test
    public void theStarSetsTheReportAsCommonAndRemovesItAgain() {
        FormReportActivity a = openReport();
        // The first entry of stringList is the star's label, and it flips between the set and
        // cancel texts after each call.
        assertEquals("设为常用", a.stringList.get(0));
        a.rightFilterIv.performClick();
        clickInLatestDialog("确认");
        idleUntil(() -> "设置常用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"r1\"]", jsonStr("applicationSetComUse").get("schemeIdList").toString());
        assertEquals("2", jsonStr("applicationSetComUse").get("type").getAsString());
        assertEquals("取消常用", a.stringList.get(0));

        a.rightFilterIv.performClick();
        clickInLatestDialog("确认");
        idleUntil(() -> "取消常用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"r1\"]", jsonStr("applicationCancleComUse").get("schemeIdList").toString());
        assertEquals("设为常用", a.stringList.get(0));
    }

    @Test
    public void blocksLinkToAFormListARecordALinkedReportAndAHomePage() {
        FormReportActivity a = openReport();
        BarChartFragment bar = next(a, () -> ((BarChartFragment) block(a)).barChart.getData() != null);
        bar.seeDetailLayout.performClick();
        Intent list = started(a, FormListActivity.class);
        assertEquals("f1", list.getStringExtra("formId"));

        // a bar of February: the server finds the record of the link's values
        bar.barChart.highlightValue(1, 0, true);
        // The highlight above passes true, so the chart's selection listener fires as it would on
        // a tap; x 1 of data set 0 is the second bar. The hrefGetDataId request carries a
        // condition with the month field's shown value m2, and the record opened is d1.
        Intent record = started(a, FormDetailActivity.class);
        JsonObject condition = JsonParser.parseString(jsonStr("hrefGetDataId").get("selectCondition").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("month", condition.get("id").getAsString());
        assertEquals("m2", condition.get("showValue").getAsString());
        assertEquals("d1", record.getStringExtra("dataId"));
        assertTrue(((FormMethod) record.getSerializableExtra("formMethod")).getDetailURL().endsWith("/private/leaveDetail"));

        // Two more pages move from bar (1) past stacked bar to line (3), so the next page is the
        // pie.
        next(a, () -> true);
        next(a, () -> true);
        PieChartFragment pie = next(a, () -> ((PieChartFragment) block(a)).pieChart.getData() != null);
        // Highlight(1, NaN, 0) picks slice 1 of data set 0; a pie has no y position to match.
        pie.pieChart.highlightValue(new Highlight(1, Float.NaN, 0), true);
        // The linked report is built from the started intent so that its own blocks can be
        // checked.
        FormReportActivity linked = Robolectric.buildActivity(FormReportActivity.class, started(a, FormReportActivity.class)).setup().get();
        idleUntil(() -> linked.formReportPagerAdapter != null && block(linked) != null);
        // only the linked block is shown, filtered by the slice chosen
        assertEquals(1, linked.formReportPagerAdapter.getCount());
        DataListFragment rows = block(linked);
        idleUntil(() -> rows.showLv.getAdapter() != null);
        assertEquals("事假", jsonStr("private/reportDataList").get("leaveType").getAsString());

        // From the pie (4), two pages past map and dial reach the funnel (7).
        next(a, () -> true);
        next(a, () -> true);
        FunnelChartFragment funnel = next(a, () -> ((FunnelChartFragment) block(a)).funnelWebView.getOptionJson() != null);
        // A click action with dataIndex 2 refers to the third funnel step, whose link opens a home
        // page.
        funnel.funnelWebView.handleEchartAction(TEChartConstant.PYEchartAction.PYEchartActionClick, "{\"dataIndex\":2}");
        Intent home = started(a, HrefHomePageActivity.class);
        assertEquals("h1", home.getStringExtra("homeFormId"));
    }

    @Test
    public void tappingALegendEntryOfTheRadarOpensNothing() {
        FormReportActivity a = openReport();
        RadarChartFragment radar = turnTo(a, 11);
        idleUntil(() -> radar.radarWebView.getOptionJson() != null);
        // Earlier starts are cleared, so a null afterwards means the legend event started nothing.
        shadowOf(a).clearNextStartedActivities();
        // a legend event carries the entry's name and the selection, but no data index
        radar.radarWebView.handleEchartAction(TEChartConstant.PYEchartAction.PYEchartActionLegendSelected,
                "{\"name\":\"研发部\",\"selected\":{\"研发部\":false,\"市场部\":true}}");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
