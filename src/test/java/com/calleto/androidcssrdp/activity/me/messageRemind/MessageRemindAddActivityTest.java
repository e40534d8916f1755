/*
 * Covers creating a repeating message reminder from the plus menu, from the first empty save to
 * the request the save sends. The add screen is driven through its pickers, and the save button is
 * pressed between steps so that each required field's toast shows in turn: recipients, then send
 * setting, then repeat rate. Recipients are chosen on two child screens. The users screen hands
 * its choice back by starting the add screen again, and the controller's newIntent delivers it.
 * The last messageRemindSave request is then checked piece by piece against the values that were
 * picked.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MessageRemindAddActivityTest extends EntryTest {

    @Test
    public void plusMenuCreatesARepeatedReminderForAPickedColleague() {
        Intent intent = plusEntry("message", "add", "消息中心");
        assertEquals(MessageRemindAddActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageRemindAddActivity> controller = Robolectric.buildActivity(MessageRemindAddActivity.class, intent).setup();
        MessageRemindAddActivity activity = controller.get();
        FlowLayout types = activity.findViewById(R.id.type_layout);
        // The save check depends on the type chips, so the test waits for all three to be laid out
        // before it uses any of them.
        idleUntil(() -> types.getChildCount() == 3);
        // Saving with nothing filled in must fail on the first check, which is the recipient, even
        // though the title and content are empty too.
        activity.rightTv.performClick();
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.users_tv).performClick();
        // The users field starts the range-type list for a result, so the started intent is built
        // into that screen directly.
        UserTypeSelectListActivity rangeTypes = Robolectric.buildActivity(UserTypeSelectListActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ListView ranges = rangeTypes.findViewById(R.id.user_type_lv);
        assertEquals("人员", rowText(ranges, 0, R.id.user_type_tv));
        // Row 0 is the person range. It is the source of "setRange":"0" in the saved JSON.
        clickRow(ranges, 0, R.id.content_layout);
        SelectMeaasgeRemindUserActivity users = next(rangeTypes, SelectMeaasgeRemindUserActivity.class);
        ListView userList = users.findViewById(R.id.user_list);
        idleUntil(() -> userList.getAdapter() != null && userList.getAdapter().getCount() == 3);
        // The first of the three loaded users is the one later sent as "u2".
        clickRow(userList, 0, R.id.content_layout);
        // The confirm label counts the picks, so one selected row reads as (1).
        assertEquals("确定(1)", users.rightTv.getText().toString());
        users.rightTv.performClick();
        Intent back = shadowOf(users).getNextStartedActivity();
        assertEquals(MessageRemindAddActivity.class.getName(), back.getComponent().getClassName());
        // The users screen does not return a result. It starts the add activity again, so the
        // intent has to reach the existing instance through onNewIntent for the picked name to
        // show.
        controller.newIntent(back);
        assertEquals("李四", ((TextView) activity.findViewById(R.id.users_tv)).getText().toString());

        ((EditText) activity.findViewById(R.id.title_et)).setText("提交周报");
        ((EditText) activity.findViewById(R.id.content_et)).setText("周五前提交");
        // The first type chip becomes "typeList":["0"].
        types.getChildAt(0).performClick();
        activity.rightTv.performClick();
        assertEquals("请选择发送设置", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.send_setteing_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.repeat_layout).getVisibility());
        activity.rightTv.performClick();
        // Once the repeat section is visible, its rate becomes required, so the save is refused
        // again with a new toast.
        assertEquals("请选择重复频率", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.repeat_rate_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        activity.findViewById(R.id.repeat_date_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(4, 0);
        assertEquals("周五", ((TextView) activity.findViewById(R.id.repeat_date_tv)).getText().toString());
        activity.findViewById(R.id.repeat_time_tv).performClick();
        // Only the hour and minute are set, to 16 and 0, and they come out as
        // "repeatValue":"16:00". The date part of the calendar plays no role.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 16);
        time.set(Calendar.MINUTE, 0);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(time);

        activity.rightTv.performClick();
        // A successful save closes the screen, so the wait on isFinishing marks the point at which
        // the request has been sent.
        idleUntil(activity::isFinishing);
        String jsonStr = backend.last("messageRemindSave").params.get("jsonStr");
        // Each fragment is matched as a substring, so the test does not depend on field order or
        // on extra fields in the JSON.
        for (String part : new String[]{"\"setRange\":\"0\"", "\"rangeIdList\":[\"u2\"]", "\"typeList\":[\"0\"]", "\"sendType\":\"2\"",
                "\"repeatType\":\"1\"", "\"repeatTimePoint\":\"FRI\"", "\"repeatValue\":\"16:00\"", "\"title\":\"提交周报\""}) {
            assertTrue(jsonStr, jsonStr.contains(part));
        }
    }
}
