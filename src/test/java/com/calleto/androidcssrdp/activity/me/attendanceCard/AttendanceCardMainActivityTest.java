/*
 * Tests the attendance screen reached from the "+" menu. With location granted, the configured
 * location lies inside the clock-in range, so the start and end of work can be clocked, and each
 * shows a success dialog with the day's count. Moving the location away turns the range hint to
 * out of range. The second test opens the screen directly and switches to the records tab. It
 * checks the month's counts, the rows under each tab and that the previous-month arrow asks for
 * another month.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.activity.me.outSign.SuccessDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AttendanceCardMainActivityTest extends EntryTest {

    /**
     * Reads the text of a view by id; it throws a ClassCastException if that view is not a
     * TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plusMenuClocksInWithinTheRangeAndSaysWhenOutsideIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The menu entry is answered with model commuterClock and operation add, and the Intent it
        // yields must target this screen.
        Intent intent = plusEntry("commuterClock", "add", "考勤打卡");
        assertEquals(AttendanceCardMainActivity.class.getName(), intent.getComponent().getClassName());
        AttendanceCardMainActivity activity = Robolectric.buildActivity(AttendanceCardMainActivity.class, intent).setup().get();

        // The range hint and the shift time both appear only after replies, so the test waits for
        // both together.
        idleUntil(() -> "已进入打卡考勤范围".equals(text(activity, R.id.location_address_hint_tv))
                && "上班09:00".equals(text(activity, R.id.start_work_time_tv)));
        // The day's reply shows a start clock-in at 09:12 against a 09:00 start, which the screen
        // marks 迟到.
        assertEquals("打卡时间09:12", text(activity, R.id.start_work_card_time_tv));
        assertEquals("迟到", text(activity, R.id.start_work_card_type_tv));
        assertEquals(View.VISIBLE, activity.rightTv.getVisibility());

        activity.findViewById(R.id.start_work_layout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        assertEquals("亲！今日上班已打卡1次啦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num_tv)).getText().toString());
        // The saved JSON must include a deviceId field; its value is not checked.
        assertTrue(backend.last("attendanceCardStartSave").params.get("jsonStr").contains("\"deviceId\""));
        ShadowDialog.getLatestDialog().findViewById(R.id.know_tv).performClick();

        activity.findViewById(R.id.end_work_layout).performClick();
        // The dismissed start-of-work dialog stays the latest until a new one shows, so isShowing
        // is what tells the new dialog apart.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("亲！今日下班已打卡1次啦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num_tv)).getText().toString());
        String sent = backend.last("attendanceCardEndSave").params.get("jsonStr");
        // Latitude and address come from the configured location, the same one that passed the
        // range check.
        assertTrue(sent, sent.contains("\"latitude\":\"39.915119\"") && sent.contains("\"address\":\"在天安门附近\""));

        // The configured location's latitude is moved from 39.915119 to 39.95 and set as the test
        // location, and tapping location_tv locates again.
        BDLocation far = LocationClient.configuredLocation();
        far.setLatitude(39.95);
        LocationClient.setTestLocation(far);
        activity.findViewById(R.id.location_tv).performClick();
        idleUntil(() -> "未进入打卡考勤范围".equals(text(activity, R.id.location_address_hint_tv)));
    }

    @Test
    public void recordsTabShowsTheMonthsCountsAndItsAbnormalDays() {
        // Built straight from an Intent carrying moduleName, without going through the menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceCardMainActivity.class).putExtra("moduleName", "考勤打卡");
        AttendanceCardMainActivity activity = Robolectric.buildActivity(AttendanceCardMainActivity.class, intent).setup().get();
        activity.findViewById(R.id.two_layout).performClick();
        assertEquals("打卡记录", activity.titleBarNameTv.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tab 0 shows the month's total in the value_tv of its custom view, and 3 matches the
        // three rows of the list below.
        idleUntil(() -> "3".equals(((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.value_tv)).getText().toString()));
        // yearMonth is the current month in yyyy-MM form.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()), backend.last("attendanceCardStatis").params.get("yearMonth"));
        ListView list = activity.findViewById(R.id.card_his_lv);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("下班打卡 未打卡", rowText(list, 2, R.id.clock_out_tv));

        // Selecting tab 1 or 2 changes the rows the list's adapter gives, so row 0 is read again
        // after each select.
        tabs.getTabAt(1).select();
        assertEquals("迟到", rowText(list, 0, R.id.state_tv));
        tabs.getTabAt(2).select();
        assertEquals("下班缺卡", rowText(list, 0, R.id.state_tv));

        activity.findViewById(R.id.last_month_iv).performClick();
        // The previous-month arrow sends a new attendanceCardStatis whose yearMonth differs from
        // the current month.
        idleUntil(() -> !backend.last("attendanceCardStatis").params.get("yearMonth").equals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date())));
    }
}
