/*
 * Tests creating and editing an attendance rule end to end, from the rules list to the add screen
 * and back. Each option screen is opened the way a tap would open it, driven there, and its result
 * handed back to the add screen. The first test then checks the JSON sent with the save request
 * field by field. The second opens an existing rule, checks that its stored values fill the form,
 * and saves a renamed copy. Replies and recorded requests come from the shared backend in
 * EntryTest.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.OrganizationUserListFragment;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AttendanceModel;
import com.calleto.androidcssrdp.weight.location.LocationActivity;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttendanceSettingAddActivityTest extends EntryTest {

    /**
     * Reads a TextView's current text as a String, so a missing id or a view of another type fails
     * the cast at once.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the picker the view starts for a result (once the screen's options have arrived), lets the
     * test use it, and hands its result back.
     */
    private static <T extends Activity> void pick(Activity from, int viewId, Class<T> type, java.util.function.Consumer<T> use) {
        // The condition clicks the view each time it is checked, so the click is retried until a
        // handler answers and the queued start targets the wanted picker. The screen's options may
        // still be loading when the first click happens.
        idleUntil(() -> from.findViewById(viewId).performClick() && shadowOf(from).peekNextStartedActivityForResult() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // Taking the start off the queue here keeps later peeks in the same test from seeing this
        // picker again.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        T picker = Robolectric.buildActivity(type, forResult.intent).setup().get();
        use.accept(picker);
        // Delivers the picker's own result code and data to the starting screen, as the platform
        // would once the picker finishes.
        shadowOf(from).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search for the calendar cell whose Calendar tag has the given day of month. It
     * returns the first match in child order, or null when no shown cell carries that day.
     */
    private static TextView dayCell(View view, int day) {
        if (view instanceof TextView && view.getTag() instanceof Calendar && ((Calendar) view.getTag()).getDay() == day) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = dayCell(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newRuleTakesPlaceWorkDaysRangeHoursHolidaysAndMembers() {
        // Location permissions are granted first, so the add screen can ask for a position when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AttendanceSettingListActivity list = Robolectric.buildActivity(AttendanceSettingListActivity.class).setup().get();
        // The list's right icon starts the add screen, and that started intent is what builds it.
        list.rightIv.performClick();
        ActivityController<AttendanceSettingAddActivity> controller =
                Robolectric.buildActivity(AttendanceSettingAddActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AttendanceSettingAddActivity activity = controller.get();
        // Waits until the initial location text appears before any option is touched.
        idleUntil(() -> "在天安门附近".equals(text(activity, R.id.location_tv)));
        // Saving with an empty name is rejected with a toast, and no save request is sent.
        activity.rightTv.performClick();
        assertEquals("请输入考勤组名称", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.attendance_name_et)).setText("研发考勤");

        // Rows 0 and 4 are picked. They are shown comma-joined and saved as "1" and "5", the row
        // index plus one.
        pick(activity, R.id.work_day_tv, SelectWorkDayListActivity.class, days -> {
            ListView week = days.findViewById(R.id.user_type_lv);
            clickRow(week, 0, R.id.content_layout);
            clickRow(week, 4, R.id.content_layout);
            days.rightTv.performClick();
        });
        assertEquals("周一,周五", text(activity, R.id.work_day_tv));

        // Row 2 of the distance list shows "500米" and is saved as "500".
        pick(activity, R.id.max_distance_tv, SelectDistanceListActivity.class, range -> {
            clickRow(range.findViewById(R.id.user_type_lv), 2, R.id.content_layout);
            range.rightTv.performClick();
        });
        assertEquals("500米", text(activity, R.id.max_distance_tv));

        // Confirming without an elastic time is refused with a toast. Elastic option index 1 then
        // gives the 10 minutes checked after the picker returns.
        pick(activity, R.id.select_type_tv, SelectSchedulingWayActivity.class, way -> {
            java.util.Calendar time = java.util.Calendar.getInstance();
            time.set(java.util.Calendar.HOUR_OF_DAY, 9);
            time.set(java.util.Calendar.MINUTE, 0);
            way.findViewById(R.id.start_work_time_tv).performClick();
            ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(time);
            time.set(java.util.Calendar.HOUR_OF_DAY, 18);
            way.findViewById(R.id.end_work_time_tv).performClick();
            ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(time);
            way.rightTv.performClick();
            assertEquals("请选择弹性时间", ShadowToast.getTextOfLatestToast());
            way.findViewById(R.id.elastic_time_tv).performClick();
            ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
            way.rightTv.performClick();
        });
        assertEquals("09:00-18:00", text(activity, R.id.select_type_tv));
        assertEquals("弹性10分钟", text(activity, R.id.type_describe_tv));

        pick(activity, R.id.holiday_tv, SelectHolidayCalActivity.class, holidays -> {
            // Waits for the month's holiday request before clicking day 15 in the shown month.
            idleUntil(() -> backend.last("attendanceSettingHoildayByMonth") != null);
            dayCell(holidays.findViewById(R.id.calendarView), 15).performClick();
            holidays.rightTv.performClick();
        });

        activity.findViewById(R.id.appoint_person_tv).performClick();
        // Tapping the person field opens the user picker. The answer sets up a reply for the user
        // list request that holds a single user, u2.
        activity.findViewById(R.id.select_person_tv).performClick();
        answer("addressUserList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"userId\":\"u2\",\"userName\":\"李四\",\"headColor\":\"#2d8cf0\"}]}}}");
        AttendanceUserActivity users = next(activity, AttendanceUserActivity.class);
        OrganizationUserListFragment userTab = users.organizationUserListFragment;
        // The user tab loads its view and adapter later, so the row click has to wait for both.
        idleUntil(() -> userTab.getView() != null && ((ListView) userTab.getView().findViewById(R.id.user_list)).getAdapter() != null);
        clickRow(userTab.getView().findViewById(R.id.user_list), 0, R.id.content_layout);
        assertEquals("确定(1)", users.rightTv.getText().toString());
        users.rightTv.performClick();
        // The picker sends its selection back by starting the add screen, not as a result.
        // newIntent delivers it to the existing instance.
        controller.newIntent(shadowOf(users).getNextStartedActivity());
        assertEquals("共1人", text(activity, R.id.select_person_tv));

        // Sets the position the location client reports, so the location picker finds the new
        // place.
        BDLocation office = LocationClient.configuredLocation();
        office.setLatitude(39.908);
        office.setLocationDescribe("在国贸附近");
        LocationClient.setTestLocation(office);
        pick(activity, R.id.adjust_tv, LocationActivity.class, place -> {
            idleUntil(() -> ((ListView) place.findViewById(R.id.lv_location_position)).getCount() > 0);
            place.rightTv.performClick();
        });
        assertEquals("在国贸附近", text(activity, R.id.location_tv));

        activity.rightTv.performClick();
        // A good save finishes the screen and raises the list's refresh flag.
        idleUntil(activity::isFinishing);
        assertTrue(Constant.attendanceSettingRefreshFlag);
        // The saved rule is read back from the jsonStr parameter of the last save request.
        AttendanceModel sent = new com.google.gson.Gson().fromJson(backend.last("attendanceSettingSave").params.get("jsonStr"), AttendanceModel.class);
        assertEquals("研发考勤", sent.getAttendanceName());
        assertEquals(java.util.Arrays.asList("1", "5"), sent.getWorkDayList());
        assertEquals("500", sent.getMaxDistance());
        assertEquals("09:00", sent.getMorningTime());
        assertEquals("10", sent.getElasticMinute());
        assertEquals("1", sent.getAttenType());
        assertEquals(java.util.Collections.singletonList("u2"), sent.getAttenUserIdList());
        assertEquals("39.908", sent.getLatitude());
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added. Month index 2 becomes "03", giving the
        // current year, then "-03-15".
        assertTrue(sent.getHolidayList().toString(), sent.getHolidayList().contains(
                String.format(java.util.Locale.ROOT, "%04d-%02d-15", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1)));
    }

    /**
     * Row 0's update icon opens the add screen for rule a1. The screen fetches the rule by id and
     * fills in the form.
     */
    @Test
    public void editingARuleLoadsItAndSavesTheChange() {
        AttendanceSettingListActivity list = Robolectric.buildActivity(AttendanceSettingListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.setting_lv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        clickRow(rows, 0, R.id.iv_item_swipe_update);
        AttendanceSettingAddActivity activity = next(list, AttendanceSettingAddActivity.class);
        idleUntil(() -> "总部考勤".equals(text(activity, R.id.attendance_name_et)));
        assertEquals("a1", backend.last("attendanceSettingUpdateInit").params.get("attendanceId"));
        assertEquals("天安门", text(activity, R.id.location_tv));
        assertEquals("300米", text(activity, R.id.max_distance_tv));
        assertEquals("共2人", text(activity, R.id.select_person_tv));
        assertEquals("午休12:00-13:00，弹性10分钟", text(activity, R.id.type_describe_tv));

        ((TextView) activity.findViewById(R.id.attendance_name_et)).setText("总部考勤（新）");
        // A changed name is sent with the update request, not the save request, and it still
        // carries the rule's id.
        activity.rightTv.performClick();
        idleUntil(activity::isFinishing);
        String sent = backend.last("attendanceSettingUpdate").params.get("jsonStr");
        assertTrue(sent, sent.contains("\"attendanceId\":\"a1\"") && sent.contains("总部考勤（新）"));
    }
}
