/*
 * Checks the list block on the report's first page. Sort and filter choices are sent together when
 * the list reloads, the total dialog sums the pages loaded so far, and the export icon downloads a
 * spreadsheet and opens it. openList waits for the block's adapter. page and TOTAL build a list
 * reply with one row and a totals entry, which answer feeds in before the list loads or pages.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DataListFragmentTest extends ReportTest {

    private DataListFragment openList() {
        DataListFragment list = block(openReport());
        idleUntil(() -> list.showLv.getAdapter() != null);
        return list;
    }

    @Test
    public void sortAndFilterReloadTheListWithBothChoices() {
        DataListFragment list = openList();
        assertEquals(View.VISIBLE, list.headSortLayout.getVisibility());
        list.headSortLayout.performClick();
        chooseInPopup(R.id.sort_listview, "按天数排序");
        idleUntil(() -> jsonStr("private/reportDataList").has("orderBy"));
        assertEquals("days asc", jsonStr("private/reportDataList").get("orderBy").getAsString());
        // Choosing the same sort a second time flips it from ascending to descending.
        list.headSortLayout.performClick();
        chooseInPopup(R.id.sort_listview, "按天数排序");
        idleUntil(() -> "days desc".equals(jsonStr("private/reportDataList").get("orderBy").getAsString()));

        list.headFilterLayout.performClick();
        View filter = list.filterPopupWindow.getContentView();
        firstEditText(filter).setText("张三");
        filter.findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> jsonStr("private/reportDataList").has("employee"));
        JsonObject sent = jsonStr("private/reportDataList");
        assertEquals("张三", sent.get("employee").getAsString());
        assertEquals("days desc", sent.get("orderBy").getAsString());
        assertEquals("rb0", sent.get("reportBlockId").getAsString());
        // A new filter restarts paging at 1 rather than continuing from the current page.
        assertEquals("1", backend.last("private/reportDataList").params.get("pageNo"));
    }

    /**
     * Both %s slots take the same number, once as value and once as showValue.
     */
    private static final String TOTAL = "\"selectDefindRowList\":{\"days\":{\"elementCnName\":\"天数合计\",\"setType\":\"1\","
            + "\"itemSort\":\"1\",\"format\":\"1\",\"IsUpperCase\":\"1\",\"value\":\"%s\",\"showValue\":\"%s\"}}";

    /**
     * Builds a reply of one row with the given id, whose days and total both equal total; allPage
     * 2 makes the second page the last. Example: page("d1", "4.5") gives row d1 showing 4.5 and a
     * total of 4.5.
     */
    private static String page(String id, String total) {
        return "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"2\",\"list\":[{\"id\":\"" + id + "\",\"days\":{\"showValue\":\"" + total
                + "\"}}]}," + String.format(TOTAL, total, total) + "}}";
    }

    private static boolean totalDialogShows(String value) {
        // Reads only the latest dialog, so an older dismissed dialog cannot satisfy the wait.
        return ShadowDialog.getLatestDialog().isShowing() && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(value);
    }

    @Test
    public void theCurrentPageTotalAddsUpThePagesLoaded() {
        answer("private/reportDataList", page("d1", "4.5"));
        DataListFragment list = openList();
        assertEquals(View.VISIBLE, list.totalLayout.getVisibility());
        list.totalLayout.performClick();
        idleUntil(() -> totalDialogShows("4.5"));
        ShadowDialog.getLatestDialog().dismiss();

        // The second reply is set before loading more, so it is the one the next page request
        // receives.
        answer("private/reportDataList", page("d2", "2"));
        list.bgaRefreshLayout.beginLoadingMore();
        idleUntil(() -> list.showLv.getAdapter().getCount() == 2);
        assertEquals("2", backend.last("private/reportDataList").params.get("pageNo"));
        list.totalLayout.performClick();
        // 4.5 from page 1 plus 2 from page 2 gives 6.5, so the total adds the pages together
        // rather than showing the last one.
        idleUntil(() -> totalDialogShows("6.5"));

        // With allPage 2 both pages are loaded, so a third load must send nothing and only show
        // the no-more-data toast.
        int sent = backend.requests().size();
        list.bgaRefreshLayout.beginLoadingMore();
        assertEquals(sent, backend.requests().size());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExportIconDownloadsTheListAndOpensTheFile() {
        // The export writes under Attachment, so storage permissions are granted before the report
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FormReportActivity report = openReport();
        assertEquals(View.VISIBLE, report.rightSortIv.getVisibility());
        report.rightSortIv.performClick();
        clickInLatestDialog("确认");
        idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject argument = JsonParser.parseString(backend.last("md5").params.get("argument")).getAsJsonObject();
        assertEquals("rb0", argument.get("reportBlockId").getAsString());
        assertEquals("9f2c1e7a", backend.last("private/reportExport").params.get("jsonStr"));
        // After the download, the saved file is opened with a view intent typed as an Excel sheet.
        Intent open = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        assertTrue(open.getData().getPath().endsWith("/Attachment/reportExport.xls"));
    }
}
