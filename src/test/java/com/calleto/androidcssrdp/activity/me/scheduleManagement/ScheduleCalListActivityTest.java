/*
 * Opens the schedule calendar from the plus menu and checks how it loads a month. There is one
 * list request per month, and the day list shows only the entries that fall on the selected day.
 * The answer holds one entry for today and one in 2000, so the list shows one row. Tapping that
 * row starts the detail activity with the model. Stepping to the next month sends a new request
 * and leaves the day list empty.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleCalListActivityTest extends EntryTest {

    @Test
    public void plusMenuOpensTheCalendarWithTodaysSchedules() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        answer("scheduleManageList", "{\"code\":\"1\",\"data\":{\"page\":{\"list\":["
                + "{\"scheduleManagementId\":\"s1\",\"content\":\"项目周会\",\"remark\":\"三楼\","
                + "\"startTime\":\"" + today + " 09:30\",\"endTime\":\"" + today + " 10:30\",\"value\":\"5\",\"unit\":\"0\"},"
                + "{\"scheduleManagementId\":\"s2\",\"content\":\"别的日子\",\"remark\":\"\","
                + "\"startTime\":\"2000-01-01 09:30\",\"endTime\":\"2000-01-01 10:30\",\"value\":\"\",\"unit\":\"\"}]}}}");
        Intent intent = plusEntry("schedule", "list", "日程管理");
        assertEquals(ScheduleCalListActivity.class.getName(), intent.getComponent().getClassName());
        ScheduleCalListActivity activity = Robolectric.buildActivity(ScheduleCalListActivity.class, intent).setup().get();

        ListView dayList = activity.findViewById(R.id.data_lv);
        idleUntil(() -> dayList.getAdapter() != null && dayList.getAdapter().getCount() == 1);
        assertEquals("项目周会", rowText(dayList, 0, R.id.schedule_content_tv));
        // today.substring(0, 8) keeps "yyyy-MM-". For 2025-06-17 the request must therefore carry
        // startTime 2025-06-01, the first day of the month.
        assertTrue(backend.last("scheduleManageList").params.get("jsonStr").contains("\"startTime\":\"" + today.substring(0, 8) + "01\""));

        clickRow(dayList, 0, R.id.content_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity receives the whole model as a serializable extra, identified here by
        // its id s1.
        assertEquals("s1", ((ScheduleManagementModel) detail.getSerializableExtra("selectScheduleManagementModel")).getScheduleManagementId());

        java.util.Calendar month = java.util.Calendar.getInstance();
        // Moving to the 1st before adding a month keeps the step independent of today's day
        // number, so 31 January becomes 1 February. The expected yyyy-MM string is formatted from
        // this date.
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        month.add(java.util.Calendar.MONTH, 1);
        activity.findViewById(R.id.next_month_iv).performClick();
        String nextMonth = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(month.getTime());
        idleUntil(() -> backend.last("scheduleManageList").params.get("jsonStr").contains("\"startTime\":\"" + nextMonth + "-01\""));
        idleUntil(() -> dayList.getAdapter().getCount() == 0);

        // The right button leaves the calendar for the plain schedule list.
        activity.rightTv.performClick();
        assertEquals(ScheduleListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
