/*
 * Opens the plain schedule list from the calendar's right button and checks its keyword search and
 * its date-range filter. A search sends scheduleManageList with the keyword in jsonStr and starts
 * again at page 1. The filter popup's two date fields use the date dialog. Its confirm button
 * either rejects an inverted range with a toast or sends a request that keeps the keyword.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ScheduleListActivityTest extends EntryTest {

    @Test
    public void listSearchesAndFiltersByDateRange() {
        ScheduleCalListActivity calendar = Robolectric.buildActivity(ScheduleCalListActivity.class).setup().get();
        calendar.rightTv.performClick();
        ScheduleListActivity activity = next(calendar, ScheduleListActivity.class);
        ListView list = activity.findViewById(R.id.schedule_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("拜访客户", rowText(list, 1, R.id.schedule_content_tv));
        assertEquals("2025-06-06", rowText(list, 1, R.id.end_date_tv));

        EditText search = activity.findViewById(R.id.child_search_name_et);
        search.setText("周会");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> backend.last("scheduleManageList").params.get("jsonStr").contains("\"content\":\"周会\""));
        // A new search starts paging again, so pageNo must be 1.
        assertEquals("1", backend.last("scheduleManageList").params.get("pageNo"));

        activity.findViewById(R.id.child_filter_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.start_date_tv).performClick();
        pick(2025, Calendar.JUNE, 9);
        filter.getContentView().findViewById(R.id.end_date_tv).performClick();
        pick(2025, Calendar.JUNE, 1);
        // The request count is taken before confirming, so an inverted range of 9 June to 1 June
        // can be shown to be rejected without any backend request.
        int before = backend.requests().size();
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());

        filter.getContentView().findViewById(R.id.end_date_tv).performClick();
        pick(2025, Calendar.JUNE, 30);
        // With 9 June to 30 June the request goes out and still carries the earlier keyword, so
        // the search and the filter combine.
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> backend.requests().size() > before);
        String jsonStr = backend.last("scheduleManageList").params.get("jsonStr");
        assertTrue(jsonStr, jsonStr.contains("\"startTime\":\"2025-06-09\"") && jsonStr.contains("\"endTime\":\"2025-06-30\"")
                && jsonStr.contains("\"content\":\"周会\""));
    }

    /**
     * Sets a date in the most recent date dialog and confirms it. The time of day keeps the
     * current clock, and the filter sends only yyyy-MM-dd, as the expected 2025-06-09 shows.
     */
    private static void pick(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(date);
    }
}
