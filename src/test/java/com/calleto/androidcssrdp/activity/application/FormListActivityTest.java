/*
 * Exercises FormListActivity after login. It covers the plain record list with its totals, paging
 * and record opening, then the sort and filter popups, then the calendar and tree variants, which
 * it forces by patching the formInitList answer, and finally the share and common-use operations
 * of the "more" menu. Each test starts from the navigation in LoggedInTest and acts through real
 * views. It then checks both what the screen shows and the parameters the app sent to the recorded
 * backend. latestPopup and clickDay reach views that live only in popup windows or inside the
 * calendar widget.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;

import com.haibin.calendarview.CalendarView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class FormListActivityTest extends LoggedInTest {

    /**
     * The application shadow tracks popup windows, so this returns the most recently shown one,
     * whichever activity opened it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theListShowsRecordsTotalsAndMorePagesAndOpensARecord() {
        FormListActivity list = openLeaveList();
        assertEquals("请假申请", ((TextView) list.findViewById(R.id.title_name_tv)).getText().toString());
        // Both the init request and the page request carry "f1", the form at grid position 0.
        assertEquals("f1", backend.last("formInitList").params.get("formId"));
        assertEquals("f1", jsonStr("private/leaveSelect").get("formId").getAsString());
        assertEquals("1", backend.last("private/leaveSelect").params.get("pageNo"));
        ListView rows = list.findViewById(R.id.show_list);
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(textsOf(first).contains("年假三天"));
        assertTrue(textsOf(first).contains("申请人：张三"));

        list.findViewById(R.id.total_layout).performClick();
        // Tapping the totals bar opens a dialog whose list holds the totals rows.
        ListView totals = ShadowDialog.getLatestDialog().findViewById(R.id.data_listview);
        // The row's texts serve as the failure message, so a miss shows what the row did contain.
        assertTrue(textsOf(totals.getAdapter().getView(0, null, totals)).toString(),
                textsOf(totals.getAdapter().getView(0, null, totals)).contains("4"));
        // Dismissed so that later lookups of the latest dialog do not see it as still showing.
        ShadowDialog.getLatestDialog().dismiss();

        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // Page 1 holds 2 rows, so a count of 4 means page 2 was appended to the list rather than
        // replacing it.
        idleUntil(() -> rows.getCount() == 4);
        assertEquals("2", backend.last("private/leaveSelect").params.get("pageNo"));

        // The row built by getView has the list's click handler on content_layout, and that
        // handler starts the detail with this row's ids.
        first.findViewById(R.id.content_layout).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1", detail.getStringExtra("dataId"));
        assertEquals("t1", detail.getStringExtra("taskApplyId"));
    }

    @Test
    public void sortAndFilterAskForTheListAgain() {
        FormListActivity list = openLeaveList();
        list.findViewById(R.id.sort_layout).performClick();
        ListView sorts = latestPopup().getContentView().findViewById(R.id.sort_listview);
        // The data defines a single sort option, so row 0 is it.
        assertEquals(1, sorts.getCount());
        sorts.performItemClick(null, 0, 0);
        // The list is requested again in the background, so the test waits for a request whose
        // jsonStr has an orderBy.
        idleUntil(() -> jsonStr("private/leaveSelect").has("orderBy"));
        assertEquals("days asc", jsonStr("private/leaveSelect").get("orderBy").getAsString());

        list.findViewById(R.id.filter_layout).performClick();
        View filter = latestPopup().getContentView();
        EditText title = firstEditText(filter);
        title.setText("年假");
        filter.findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> jsonStr("private/leaveSelect").has("title"));
        assertEquals("年假", jsonStr("private/leaveSelect").get("title").getAsString());
        // The filtered request still carries the sort chosen earlier, so the two settings travel
        // together.
        assertEquals("days asc", jsonStr("private/leaveSelect").get("orderBy").getAsString());
    }

    @Test
    public void aCalendarFormShowsTheRecordsOfThePickedDayAndSwitchesToTheList() throws Exception {
        // The patched answer applies to this test only; with isCalendar set to "0" the list opens
        // its calendar fragment.
        answer("formInitList", dataWith("formInitList", "isCalendar", "0"));
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.formListCalFragment != null && list.formListCalFragment.isVisible());
        CalendarView calendar = list.findViewById(R.id.calendarView);
        // Picks day 6 of the month the calendar currently shows.
        clickDay(calendar, 6);
        ListView day = list.findViewById(R.id.data_lv);
        // Day 6 shows up in the day request as a dateValue ending in "-06".
        idleUntil(() -> backend.last("formCalDataByDay") != null
                && jsonStr("formCalDataByDay").get("dateValue").getAsString().endsWith("-06"));
        idleUntil(() -> day.getAdapter() != null && day.getAdapter().getCount() == 1);
        // Besides the day request, the calendar also asked for the whole month by yearMonth.
        assertTrue(jsonStr("formCalDataByMonth").has("yearMonth"));
        View row = day.getAdapter().getView(0, null, day);
        assertTrue(textsOf(row).contains("年假三天"));
        row.findViewById(R.id.content_layout).performClick();
        assertEquals("d1", shadowOf(list).getNextStartedActivity().getStringExtra("dataId"));

        list.findViewById(R.id.filter_iv).performClick();
        // The menu's "切换" entry switches to the plain list, which is done once its 2 page-1 rows
        // are shown.
        chooseInPopup(R.id.lv_pop, "切换");
        idleUntil(() -> list.formListFragment.isVisible() && ((ListView) list.findViewById(R.id.show_list)).getCount() == 2);
    }

    @Test
    public void aTreeFormShowsItsTree() throws Exception {
        // With isTree set to "0", the list loads its tree from leaveTree and shows 3 rows.
        answer("formInitList", dataWith("formInitList", "isTree", "0"));
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.findViewById(R.id.tree_lv) != null && ((ListView) list.findViewById(R.id.tree_lv)).getCount() == 3);
        assertEquals("f1", jsonStr("private/leaveTree").get("formId").getAsString());
        ListView tree = list.findViewById(R.id.tree_lv);
        assertTrue(textsOf(tree.getAdapter().getView(1, null, tree)).contains("研发部"));
    }

    @Test
    public void theMoreMenuSharesAFillInLinkWithTheChosenExpiry() {
        // Clearing the record first means entry 0 of getShared is this test's share.
        ShareAction.clearShared();
        FormListActivity list = openLeaveList();
        list.findViewById(R.id.filter_iv).performClick();
        chooseInPopup(R.id.lv_pop, "分享添加");
        android.app.Dialog expiry = ShadowDialog.getLatestDialog();
        expiry.findViewById(R.id.select_time_tv).performClick();
        // Option 2 of the expiry picker shows as "7天", and the request sends it as usefulTime
        // "168", which is 7 × 24 hours.
        list.mDataOption.selectAndConfirm(2, 0);
        assertEquals("7天", ((TextView) expiry.findViewById(R.id.select_time_tv)).getText().toString());
        clickText(expiry.getWindow().getDecorView(), "确认");
        // The test waits for both the share request and the popup with the share targets, which
        // opens after the answer comes back.
        idleUntil(() -> backend.last("formShareMd5") != null && latestPopup().getContentView().findViewById(R.id.share_gv) != null);
        assertEquals("168", backend.last("formShareMd5").params.get("usefulTime"));
        assertTrue(backend.last("formShareMd5").params.get("argument").contains("formId=f1"));

        GridView targets = latestPopup().getContentView().findViewById(R.id.share_gv);
        targets.performItemClick(null, 0, 0);
        ShareAction shared = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMWeb web = (UMWeb) shared.getMedia();
        // The link ends with the argument value that the backend returned for this share.
        assertTrue(web.toUrl().endsWith("/formShareAdd?argument=c2hhcmUtZjE"));
        assertEquals("请假申请", web.getTitle());
        assertEquals("员工请假登记", web.getDescription());
    }

    @Test
    public void theMoreMenuSetsTheFormAsCommonAndRemovesItAgain() throws Exception {
        FormListActivity list = openLeaveList();
        // This answer is served at the next formInitList request, so the reload after setting the
        // form as common offers "取消常用" in place of "设为常用".
        answer("formInitList", dataWith("formInitList", "formCnName", "请假申请").replace(
                "\"operateEnName\":\"setCommonUseOp\",\"operateCnName\":\"设为常用\",\"callMethod\":\"/private/leaveSetCommonUse\"",
                "\"operateEnName\":\"cancelCommonUseOp\",\"operateCnName\":\"取消常用\",\"callMethod\":\"/private/leaveCancelCommonUse\""));
        list.findViewById(R.id.filter_iv).performClick();
        chooseInPopup(R.id.lv_pop, "设为常用");
        // The request count is taken before confirming, so the wait below looks only for the
        // reload that the confirmation causes.
        int loads = backend.requests().size();
        clickInLatestDialog("确认");
        idleUntil(() -> "设置常用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("f1", backend.last("private/leaveSetCommonUse").params.get("formId"));
        // Waiting for the confirm dialog to close as well keeps the next menu tap from reaching a
        // stale dialog.
        idleUntil(() -> backend.requests().subList(loads, backend.requests().size()).stream()
                .anyMatch(r -> r.endpoint.equals("formInitList")) && !ShadowDialog.getLatestDialog().isShowing());

        list.findViewById(R.id.filter_iv).performClick();
        chooseInPopup(R.id.lv_pop, "取消常用");
        clickInLatestDialog("确认");
        idleUntil(() -> "取消常用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("f1", backend.last("private/leaveCancelCommonUse").params.get("formId"));
    }

    /**
     * Cells are found among the touchables by their Calendar tag, and the month check skips cells
     * of neighbouring months shown in the same grid. If no cell matches, it fails with an
     * AssertionError.
     */
    private static void clickDay(CalendarView calendar, int day) {
        for (View cell : calendar.getTouchables()) {
            if (cell.getTag() instanceof com.haibin.calendarview.Calendar
                    && ((com.haibin.calendarview.Calendar) cell.getTag()).getDay() == day
                    && ((com.haibin.calendarview.Calendar) cell.getTag()).getMonth() == calendar.getCurMonth()) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }
}
