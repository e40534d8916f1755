/*
 * Checks the home page after login. Every block kind fills from the backend answers, and the
 * charts receive the entries the blocks computed. Pull-to-refresh asks again for the home layout
 * and for the block data, and a KPI card opens its report. Both tests start from openHome, which
 * waits for the last block before any assertion.
 */
package com.calleto.androidcssrdp.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.otherWeight.WheelViewPager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import org.junit.Test;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class HomePageFragmentTest extends MainWindowTest {

    @Test
    public void homeShowsEveryBlockTypeAndPullToRefreshReloads() {
        MainActivity main = openHome();
        View home = main.findViewById(R.id.replace_layout);
        // The weather text needs the location first, so it shows late; the test waits for it
        // before reading any other text.
        idleUntil(() -> texts(home).contains("26°"));
        // homeInit must name the home the login answer chose, h1.
        assertEquals("h1", backend.last("homeInit").params.get("homeFormId"));
        String shown = texts(home);
        for (String text : new String[]{"全部", "128.5万", "80万", "20万", "欢迎使用示例科技首页", "晴", "北京市",
                "销售一部", "300", "公司官网", "帮助中心", "张三的请假申请", "李四的报销申请", "待审批", "客户登记",
                "五一放假通知", "大家辛苦了，继续加油！", "新厂房建设", "会议室", "负责人"}) {
            // The message includes the whole shown text, so a failure tells what was on screen.
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The weather request must carry the area as the located province and city joined by a
        // dash.
        assertTrue(lastBlockRequest("hbWeather").contains("\"area\":\"北京市-北京市\""));
        // The chart stand-ins hold what the blocks computed from the answers.
        assertEquals(3, find(home, PieChart.class).get(0).getData().getEntryCount());
        assertEquals(3, find(home, LineChart.class).get(0).getData().getEntryCount());
        List<BarChart> bars = find(home, BarChart.class);
        assertEquals(2, bars.get(0).getData().getDataSetCount());
        BarEntry stacked = bars.get(1).getData().getDataSetByIndex(0).getEntryForIndex(0);
        // The first stacked entry splits its value across stacks, and its first two parts must add
        // up to 8.
        assertEquals(8f, stacked.getYVals()[0] + stacked.getYVals()[1], 0f);
        List<TEChartWebView> echarts = find(home, TEChartWebView.class);
        // The echarts options are checked by substring only, since the blocks build the whole
        // option JSON.
        assertTrue(echarts.get(0).getOptionJson().contains("75"));
        assertTrue(echarts.get(1).getOptionJson().contains("成交"));
        assertTrue(echarts.get(2).getOptionJson().contains("沟通"));
        // More than one page means the carousel built its pages from several items.
        assertTrue(find(home, WheelViewPager.class).get(0).getAdapter().getCount() > 1);

        // Counts are taken before the refresh, so the wait below passes only on new requests: at
        // least one more homeInit and 20 or more new homeDataInit requests.
        int homeInits = count("homeInit");
        int blockLoads = count("homeDataInit");
        find(home, BGARefreshLayout.class).get(0).beginRefreshing();
        idleUntil(() -> count("homeInit") > homeInits && count("homeDataInit") >= blockLoads + 20);
    }

    @Test
    public void kpiCardOpensItsReport() {
        MainActivity main = openHome();
        // The card is found by its shown value; tap climbs to the parent that handles clicks.
        tap(text(main.findViewById(R.id.replace_layout), "128.5万"));
        Intent report = nextStarted(main);
        assertEquals(FormReportActivity.class.getName(), className(report));
        assertEquals("rpt1", report.getStringExtra("formId"));
    }
}
