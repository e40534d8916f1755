/*
 * Covers the detail screen for a sent reminder, both when the current user may change it and when
 * they may not. The helper openSent switches the list screen to its sent tab and opens one row.
 * Row 0 is editable and row 1 is read-only. The edit path runs through the add screen in update
 * mode and checks the messageRemindUpdate JSON. The delete path confirms a dialog and checks that
 * the shared refresh flag in Constant is raised.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageRemindDetailActivityTest extends EntryTest {

    /**
     * The list opens on the received view. The title popup has to be used to reach the sent list,
     * which only exists after the switch, so the wait checks for the view before reading its
     * adapter.
     */
    private MessageRemindDetailActivity openSent(int row) {
        MessageRemindListActivity remind = Robolectric.buildActivity(MessageRemindListActivity.class).setup().get();
        remind.titleBarNameTv.performClick();
        ListView titles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_listview);
        // Item 1 of the title popup is the sent view.
        titles.performItemClick(null, 1, 1);
        idleUntil(() -> remind.findViewById(R.id.message_list) != null);
        ListView sent = remind.findViewById(R.id.message_list);
        // The sent fixture has two rows. Row 0 is reminder r1.
        idleUntil(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 2);
        clickRow(sent, row, R.id.content_layout);
        return next(remind, MessageRemindDetailActivity.class);
    }

    @Test
    public void sentReminderShowsItsSettingsAndIsEdited() {
        MessageRemindDetailActivity detail = openSent(0);
        TextView users = detail.findViewById(R.id.users_tv);
        // The detail fills in after its request completes. The joined receiver names are the last
        // thing awaited before any field is read.
        idleUntil(() -> users.getText().toString().equals("李四,王五"));
        assertEquals("r1", backend.last("messageRemindDetail").params.get("messageRemindId"));
        assertEquals("重复发送", ((TextView) detail.findViewById(R.id.send_setting_tv)).getText().toString());
        assertEquals("每周", ((TextView) detail.findViewById(R.id.repeat_rate_tv)).getText().toString());
        assertEquals("周五", ((TextView) detail.findViewById(R.id.repeat_date_tv)).getText().toString());
        // Two type chips here match the two entries that are later sent as "typeList":["0","1"].
        assertEquals(2, ((FlowLayout) detail.findViewById(R.id.type_layout)).getChildCount());

        detail.rightTv.performClick();
        MessageRemindAddActivity edit = next(detail, MessageRemindAddActivity.class);
        EditText title = edit.findViewById(R.id.title_et);
        // The edit screen is filled from the existing reminder, so the title is awaited before it
        // is overwritten.
        idleUntil(() -> title.getText().toString().equals("提交周报"));
        title.setText("提交月报");
        edit.rightTv.performClick();
        idleUntil(edit::isFinishing);
        String jsonStr = backend.last("messageRemindUpdate").params.get("jsonStr");
        // The update keeps the reminder id, both receivers and both types, and changes only the
        // title.
        for (String part : new String[]{"\"messageRemindId\":\"r1\"", "\"title\":\"提交月报\"", "\"rangeIdList\":[\"u2\",\"u3\"]",
                "\"typeList\":[\"0\",\"1\"]", "\"repeatTimePoint\":\"FRI\""}) {
            assertTrue(jsonStr, jsonStr.contains(part));
        }
        // Saving an edit closes the detail screen as well as the edit screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sentReminderIsDeletedOnlyWithTheRight() {
        MessageRemindDetailActivity readOnly = openSent(1);
        // Row 1 has no right to change the reminder, so both the delete control and the edit
        // control are hidden.
        assertEquals(View.GONE, readOnly.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, readOnly.rightTv.getVisibility());

        MessageRemindDetailActivity detail = openSent(0);
        // The flag is cleared first so that the assertion after deletion proves the delete set it,
        // rather than some earlier step.
        Constant.messageRemindSendRefreshFlag = false;
        detail.findViewById(R.id.delete_tv).performClick();
        // Nothing is deleted until the confirm button of the dialog is pressed.
        clickInLatestDialog("确认");
        idleUntil(detail::isFinishing);
        assertEquals("r1", backend.last("messageRemindDelete").params.get("messageRemindId"));
        assertTrue(Constant.messageRemindSendRefreshFlag);
    }
}
