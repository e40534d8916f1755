/*
 * Tests the read-only detail screen for one rule. The screen gets a model holding only an id,
 * fetches the full rule with it, and shows each setting. Its member count opens the list of
 * members, and its holiday field opens the holiday calendar with saving hidden. That calendar asks
 * for the month's holidays using the same rule id.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.AttendanceModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AttendanceSettingDetailActivityTest extends EntryTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ruleDetailShowsItsSettingsMembersAndHolidays() {
        // Only attendanceId is set, so every value shown below must come from the detail request
        // made with that id.
        AttendanceModel row = new AttendanceModel();
        row.setAttendanceId("a1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceSettingDetailActivity.class).putExtra("selectAttendanceModel", row);
        AttendanceSettingDetailActivity activity = Robolectric.buildActivity(AttendanceSettingDetailActivity.class, intent).setup().get();
        // The name appears last among the reply's fields to be awaited, so its arrival gates the
        // other checks.
        idleUntil(() -> "总部考勤".equals(text(activity, R.id.attendance_name_tv)));
        assertEquals("a1", backend.last("attendanceSettingDetail").params.get("attendanceId"));
        assertEquals("天安门", text(activity, R.id.location_tv));
        assertEquals("300米", text(activity, R.id.max_distance_tv));
        assertEquals("指定员工", text(activity, R.id.person_type_tv));
        assertEquals("周一,周二,周三,周四,周五", text(activity, R.id.work_day_tv));
        assertEquals("09:00-18:00", text(activity, R.id.select_type_tv));
        assertEquals("午休12:00-13:00，弹性10分钟", text(activity, R.id.type_describe_tv));
        assertEquals("共2人", text(activity, R.id.person_num_tv));

        // The member count opens the member list. Its row 1 is checked by the name shown.
        activity.findViewById(R.id.person_num_tv).performClick();
        AttendanceUserDetailListActivity users = next(activity, AttendanceUserDetailListActivity.class);
        ListView list = users.findViewById(R.id.attend_user_lv);
        assertEquals("李四", rowText(list, 1, R.id.name_tv));

        activity.findViewById(R.id.holiday_tv).performClick();
        SelectHolidayCalActivity holidays = next(activity, SelectHolidayCalActivity.class);
        // Opened from the detail screen, the holiday calendar hides its confirm button, so it can
        // only be viewed.
        assertEquals(View.GONE, holidays.rightTv.getVisibility());
        // The month's holiday request must include the rule id, read from its jsonStr parameter.
        idleUntil(() -> backend.last("attendanceSettingHoildayByMonth") != null
                && backend.last("attendanceSettingHoildayByMonth").params.get("jsonStr").contains("\"attendanceId\":\"a1\""));
    }
}
