/*
 * Creates a major matter from the plus menu entry, end to end. The add screen first refuses to
 * save without a title. The more section is then opened to pick two participants through
 * SelectUserActivity and to add one child matter, whose leader is chosen in a second
 * SelectUserActivity. The test then taps the first label and sets an end time. Each picker is
 * built from the intent the add screen started for a result, and its result is handed back with
 * receiveResult, so the steps must run in this order. The final save must send every chosen value
 * in the "majorMatterSave" jsonStr and finish the add screen.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MajorMatterAddActivityTest extends EntryTest {

    @Test
    public void plusMenuCreatesAMatterWithParticipantsAndAChildMatter() {
        // The user list answer is set before any picker opens, so both pickers read the same users
        // u2 and u3.
        answer("addressUserList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"userId\":\"u2\",\"userName\":\"李四\"},{\"userId\":\"u3\",\"userName\":\"王五\"}]}}}");
        Intent intent = plusEntry("majorMatter", "add", "重要事项");
        assertEquals(MajorMatterAddActivity.class.getName(), intent.getComponent().getClassName());
        MajorMatterAddActivity activity = Robolectric.buildActivity(MajorMatterAddActivity.class, intent).setup().get();
        // The default leader shown, "张三", is the one the final jsonStr expects as leader u1.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.leader_tv)).getText().toString());
        activity.rightTv.performClick();
        // Saving without a title stops at this toast; the title is typed only afterwards.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.value_et)).setText("新厂区建设");
        // The participant, child matter and label controls sit inside the more section, so it must
        // be expanded first.
        activity.findViewById(R.id.click_more_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_layout).getVisibility());

        activity.findViewById(R.id.add_partake_person_layout).performClick();
        ShadowActivity.IntentForResult pickUsers = shadowOf(activity).getNextStartedActivityForResult();
        SelectUserActivity users = Robolectric.buildActivity(SelectUserActivity.class, pickUsers.intent).setup().get();
        ListView userList = users.findViewById(R.id.user_list);
        idleUntil(() -> userList.getAdapter() != null && userList.getAdapter().getCount() == 2);
        // The user list request is expected to carry state "0".
        assertTrue(backend.last("addressUserList").params.get("jsonStr").contains("\"state\":\"0\""));
        clickRow(userList, 0, R.id.content_layout);
        clickRow(userList, 1, R.id.content_layout);
        // The right button counts selections, so two clicked rows make it read "确定(2)".
        assertEquals("确定(2)", users.rightTv.getText().toString());
        users.rightTv.performClick();
        // Passing back the picker's own result code and intent reproduces the return path; the
        // participant layout then holds one child per chosen user.
        shadowOf(activity).receiveResult(pickUsers.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertEquals(2, ((FlowLayout) activity.findViewById(R.id.partake_person_layout)).getChildCount());

        activity.findViewById(R.id.child_matter_layout).performClick();
        ShadowActivity.IntentForResult pickChildren = shadowOf(activity).getNextStartedActivityForResult();
        MajorMatterChildAddActivity children = Robolectric.buildActivity(MajorMatterChildAddActivity.class, pickChildren.intent).setup().get();
        children.findViewById(R.id.add_layout).performClick();
        ListView childList = children.findViewById(R.id.child_task_lv);
        // Rows are read with a new getView; after the add click, row 0 is the new child matter
        // whose title is typed here.
        View row = childList.getAdapter().getView(0, null, childList);
        ((EditText) row.findViewById(R.id.title_et)).setText("土建施工");
        row.findViewById(R.id.leader_tv).performClick();
        ShadowActivity.IntentForResult pickLeader = shadowOf(children).getNextStartedActivityForResult();
        SelectUserActivity leaders = Robolectric.buildActivity(SelectUserActivity.class, pickLeader.intent).setup().get();
        ListView leaderList = leaders.findViewById(R.id.user_list);
        // The leader picker shows three rows against the two answered users. Clicking row 1 is
        // expected to pick 李四, saved as childLeader u2.
        assertEquals(3, leaderList.getAdapter().getCount());
        clickRow(leaderList, 1, R.id.content_layout);
        shadowOf(children).receiveResult(pickLeader.intent, shadowOf(leaders).getResultCode(), shadowOf(leaders).getResultIntent());
        assertEquals("李四", rowText(childList, 0, R.id.leader_tv));
        // Confirming the child screen produces the result that the next line hands back to the add
        // screen.
        children.rightTv.performClick();
        shadowOf(activity).receiveResult(pickChildren.intent, shadowOf(children).getResultCode(), shadowOf(children).getResultIntent());

        ((FlowLayout) activity.findViewById(R.id.label_layout)).getChildAt(0).performClick();
        // The end time picker opens as the latest dialog.
        activity.findViewById(R.id.end_time_tv).performClick();
        Calendar end = Calendar.getInstance();
        end.set(2030, Calendar.DECEMBER, 31, 18, 0);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(end);
        activity.rightTv.performClick();
        // Saving is asynchronous, so the request is read only after the screen finishes.
        idleUntil(activity::isFinishing);
        String jsonStr = backend.last("majorMatterSave").params.get("jsonStr");
        for (String part : new String[]{"\"title\":\"新厂区建设\"", "\"leader\":\"u1\"", "\"parTaskePersonList\":[\"u2\",\"u3\"]",
                "\"primary\":\"0\"", "\"planEndDay\":\"2030-12-31 18:00\"", "\"childTitle\":\"土建施工\"", "\"childLeader\":\"u2\"",
                "\"type\":\"1\"", "\"isSendRemind\":\"1\""}) {
            // Parts are matched as substrings, so field order in the JSON does not matter; passing
            // jsonStr as the message prints the whole payload when a part is missing.
            assertTrue(jsonStr, jsonStr.contains(part));
        }
    }
}
