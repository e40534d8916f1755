package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;

import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class FormListActivityTest extends LoggedInTest {

    /** Opens the form "请假申请" from the application tree and waits for its first page. */
    protected FormListActivity openLeaveList() {
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.findViewById(R.id.show_list) != null && ((ListView) list.findViewById(R.id.show_list)).getCount() == 2);
        return list;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theListShowsRecordsTotalsAndMorePagesAndOpensARecord() {
        FormListActivity list = openLeaveList();
        assertEquals("请假申请", ((TextView) list.findViewById(R.id.title_name_tv)).getText().toString());
        assertEquals("f1", backend.last("formInitList").params.get("formId"));
        assertEquals("f1", jsonStr("private/leaveSelect").get("formId").getAsString());
        assertEquals("1", backend.last("private/leaveSelect").params.get("pageNo"));
        ListView rows = list.findViewById(R.id.show_list);
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(textsOf(first).contains("年假三天"));
        assertTrue(textsOf(first).contains("申请人：张三"));

        list.findViewById(R.id.total_layout).performClick();
        ListView totals = ShadowDialog.getLatestDialog().findViewById(R.id.data_listview);
        assertTrue(textsOf(totals.getAdapter().getView(0, null, totals)).toString(),
                textsOf(totals.getAdapter().getView(0, null, totals)).contains("4"));
        ShadowDialog.getLatestDialog().dismiss();

        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        idleUntil(() -> rows.getCount() == 4);
        assertEquals("2", backend.last("private/leaveSelect").params.get("pageNo"));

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
        assertEquals(1, sorts.getCount());
        sorts.performItemClick(null, 0, 0);
        idleUntil(() -> jsonStr("private/leaveSelect").has("orderBy"));
        assertEquals("days asc", jsonStr("private/leaveSelect").get("orderBy").getAsString());

        list.findViewById(R.id.filter_layout).performClick();
        View filter = latestPopup().getContentView();
        EditText title = firstEditText(filter);
        title.setText("年假");
        filter.findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> jsonStr("private/leaveSelect").has("title"));
        assertEquals("年假", jsonStr("private/leaveSelect").get("title").getAsString());
        assertEquals("days asc", jsonStr("private/leaveSelect").get("orderBy").getAsString());
    }

    @Test
    public void aCalendarFormShowsTheRecordsOfThePickedDayAndSwitchesToTheList() throws Exception {
        answer("formInitList", dataWith("formInitList", "isCalendar", "0"));
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.formListCalFragment != null && list.formListCalFragment.isVisible());
        CalendarView calendar = list.findViewById(R.id.calendarView);
        clickDay(calendar, 6);
        ListView day = list.findViewById(R.id.data_lv);
        idleUntil(() -> day.getAdapter() != null && day.getAdapter().getCount() == 1);
        assertTrue(jsonStr("formCalDataByDay").get("dateValue").getAsString().endsWith("-06"));
        assertTrue(jsonStr("formCalDataByMonth").has("yearMonth"));
        View row = day.getAdapter().getView(0, null, day);
        assertTrue(textsOf(row).contains("年假三天"));
        row.findViewById(R.id.content_layout).performClick();
        assertEquals("d1", shadowOf(list).getNextStartedActivity().getStringExtra("dataId"));

        list.findViewById(R.id.filter_iv).performClick();
        chooseInPopup(R.id.lv_pop, "切换");
        idleUntil(() -> list.formListFragment.isVisible() && ((ListView) list.findViewById(R.id.show_list)).getCount() == 2);
    }

    @Test
    public void aTreeFormShowsItsTree() throws Exception {
        answer("formInitList", dataWith("formInitList", "isTree", "0"));
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.findViewById(R.id.tree_lv) != null && ((ListView) list.findViewById(R.id.tree_lv)).getCount() == 3);
        assertEquals("f1", jsonStr("private/leaveTree").get("formId").getAsString());
        ListView tree = list.findViewById(R.id.tree_lv);
        assertTrue(textsOf(tree.getAdapter().getView(1, null, tree)).contains("研发部"));
    }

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
