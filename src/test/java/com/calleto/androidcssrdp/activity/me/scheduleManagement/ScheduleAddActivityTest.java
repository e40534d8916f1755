/*
 * Adds a schedule from the plus menu. Saving is refused until the content is filled and then until
 * a reminder is set. The reminder comes from a list activity started for a result, whose result
 * the test feeds back by hand because it builds that activity itself. A start time is picked in a
 * date dialog before the save request goes out.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ScheduleAddActivityTest extends EntryTest {

    @Test
    public void plusMenuAddsAScheduleWithAReminder() {
        Intent intent = plusEntry("schedule", "add", "日程管理");
        // plusEntry must resolve the schedule add action to this activity.
        assertEquals(ScheduleAddActivity.class.getName(), intent.getComponent().getClassName());
        ScheduleAddActivity activity = Robolectric.buildActivity(ScheduleAddActivity.class, intent).setup().get();
        assertEquals("保存", activity.rightTv.getText().toString());
        // The checks run in order: empty content is reported first, and the reminder is asked for
        // only once content is filled.
        activity.rightTv.performClick();
        assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.value_et)).setText("写周报");
        activity.rightTv.performClick();
        assertEquals("请选择提醒", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.remind_tv).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        RemindTypeSelectListActivity remind = Robolectric.buildActivity(RemindTypeSelectListActivity.class, forResult.intent).setup().get();
        ListView options = remind.findViewById(R.id.user_type_lv);
        assertEquals("1小时", rowText(options, 3, R.id.user_type_tv));
        // Row 3 of the reminder list is the one-hour option, and it must be sent as value 1 with
        // unit 1.
        clickRow(options, 3, R.id.content_layout);
        remind.rightTv.performClick();
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        assertEquals("1小时", ((TextView) activity.findViewById(R.id.remind_tv)).getText().toString());

        activity.findViewById(R.id.start_date_layout).performClick();
        Calendar start = Calendar.getInstance();
        // A minute of 5 checks that the sent start time pads minutes to two digits, giving
        // 2030-07-01 09:05.
        start.set(2030, Calendar.JULY, 1, 9, 5);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(start);
        activity.rightTv.performClick();
        idleUntil(activity::isFinishing);
        String jsonStr = backend.last("scheduleManageSave").params.get("jsonStr");
        assertTrue(jsonStr, jsonStr.contains("\"content\":\"写周报\"") && jsonStr.contains("\"startTime\":\"2030-07-01 09:05\"")
                && jsonStr.contains("\"value\":\"1\"") && jsonStr.contains("\"unit\":\"1\""));
        assertTrue(Constant.scheduleManageRefreshFlag);
    }
}
