package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FormReportActivityTest extends ReportTest {

    private FormReportActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormReportActivity.class);
        intent.putExtra("formId", "rp1");
        intent.putExtra("formName", "销售统计");
        return Robolectric.buildActivity(FormReportActivity.class, intent).setup().get();
    }

    private static Fragment block(FormReportActivity activity) {
        ContainerFragment page = (ContainerFragment) activity.formReportPagerAdapter.getItem(activity.viewpager.getCurrentItem());
        return page.currFragment;
    }

    @Test
    public void reportShowsItsBlocks() {
        FormReportActivity activity = open();
        idleUntil(() -> backend.last("private/reportDataList") != null);
        assertEquals("rp1", backend.last("formReportInit").params.get("reportFormId"));
        String[] ends = {"reportBar", "reportStackedBar", "reportLine", "reportPie", "reportMap", "reportDial", "reportFunnel", "reportTextDetail", null, "reportPointMap", "reportRadar"};
        for (String end : ends) {
            activity.findViewById(com.calleto.androidcssrdp.R.id.viewpage_right_iv).performClick();
            if (end != null) {
                idleUntil(() -> backend.last("private/" + end) != null);
            }
            idleUntil(() -> true);
            Fragment f = block(activity);
            System.out.println("PAGE " + end + " " + f);
        }
    }
}
