/*
 * Opens the detail screen of the second row of the report's list and checks its fields and the
 * links inside them. openSecondRow taps the row and waits for the employee to show. tapLink then
 * finds a link by its shown text and fires its span, and started takes the resulting intent.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FormReportDetailActivityTest extends ReportTest {

    private FormReportDetailActivity openSecondRow() {
        FormReportActivity report = openReport();
        DataListFragment list = block(report);
        idleUntil(() -> list.showLv.getChildCount() == 2);
        // Index 1 is the second row, the one for 李四.
        list.showLv.getChildAt(1).findViewById(R.id.content_layout).performClick();
        FormReportDetailActivity detail = startNext(report, FormReportDetailActivity.class);
        idleUntil(() -> textsOf(detail.findViewById(R.id.detail_listview)).contains("李四"));
        return detail;
    }

    /** Taps the link shown as this text. */
    private static void tapLink(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            ((Spanned) ((TextView) view).getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
            // This return stops only this view's branch; siblings are still searched, so every
            // view with exactly this text is tapped.
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapLink(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aRowOfTheListOpensItsDetail() {
        FormReportDetailActivity detail = openSecondRow();
        assertEquals("请假明细", detail.titleBarNameTv.getText().toString());
        List<String> shown = textsOf(detail.findViewById(R.id.detail_listview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("员工", "李四", "天数", "1.5", "开始日期", "2024-01-09")));
        assertEquals(View.GONE, detail.rightIv.getVisibility());
    }

    @Test
    public void linksOfTheDetailOpenTheBusinessFlowAndTheTabbedDetailOfTheRecordFound() {
        FormReportDetailActivity detail = openSecondRow();
        tapLink(detail.findViewById(R.id.detail_listview), "李四");
        // The employee link goes through hrefGetDataId, sending link h3 with the row's value u2
        // for form f1, and the flow opens on record d1.
        Intent flow = started(detail, BizFlowActivity.class);
        assertEquals("bf1", flow.getStringExtra("bizFlowId"));
        assertEquals("d1", flow.getStringExtra("dataId"));
        JsonObject sent = jsonStr("hrefGetDataId");
        assertEquals("f1", sent.get("billId").getAsString());
        assertEquals("h3", sent.get("hrefId").getAsString());
        assertTrue(sent.get("selectCondition").getAsString().contains("\"showValue\":\"u2\""));

        // The days link leads to the tabbed detail of the same form and record.
        tapLink(detail.findViewById(R.id.detail_listview), "1.5");
        Intent tabs = started(detail, FormTabDetaiActivity.class);
        assertEquals("f1", tabs.getStringExtra("formId"));
        assertEquals("d1", tabs.getStringExtra("dataId"));
    }
}
