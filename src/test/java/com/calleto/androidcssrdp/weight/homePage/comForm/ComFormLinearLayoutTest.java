/*
 * Checks the home window's common-forms block. It checks the page size of the block's load, that a
 * form entry opens its list and a report entry opens the report screen, both with their formId,
 * and that the more link opens the full list of common forms.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;

public class ComFormLinearLayoutTest extends MainWindowTest {

    @Test
    public void commonFormsOpenTheirListOrReport() {
        MainActivity main = openHome();
        ComFormLinearLayout forms = block(main, ComFormLinearLayout.class);
        // The block's request is found among all recorded requests by "hbComForm" in its jsonStr,
        // and its pageSize must be 8.
        assertEquals("8", backend.requests().stream().filter(r -> String.valueOf(r.params.get("jsonStr")).contains("hbComForm"))
                .findFirst().get().params.get("pageSize"));
        tap(text(forms, "客户登记"));
        Intent list = nextStarted(main);
        assertEquals(FormListActivity.class.getName(), className(list));
        assertEquals("f1", list.getStringExtra("formId"));
        tap(text(forms, "销售报表"));
        Intent report = nextStarted(main);
        assertEquals(FormReportActivity.class.getName(), className(report));
        assertEquals("rpt1", report.getStringExtra("formId"));
        tap(more(forms));
        assertEquals(CommFormListActivity.class.getName(), className(nextStarted(main)));
    }
}
