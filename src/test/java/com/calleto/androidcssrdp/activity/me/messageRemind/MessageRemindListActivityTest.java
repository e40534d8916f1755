/*
 * Covers the reminder list screen reached from the plus menu. It first shows received reminders in
 * a calendar list, then switches through the title popup to the sent list. Each view is checked
 * for its rows, for the screen that a row opens along with the model passed in the intent extra,
 * and for where the right icon leads, which changes with the current view.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.entity.MessageRemindModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageRemindListActivityTest extends EntryTest {

    @Test
    public void plusMenuOpensTheReceivedCalendarAndTheSentList() {
        Intent intent = plusEntry("message", "list", "消息中心");
        assertEquals(MessageRemindListActivity.class.getName(), intent.getComponent().getClassName());
        MessageRemindListActivity activity = Robolectric.buildActivity(MessageRemindListActivity.class, intent).setup().get();
        // The received list view only appears after the screen builds it, so its presence is
        // awaited before the rows are.
        idleUntil(() -> activity.findViewById(R.id.data_lv) != null);
        ListView received = activity.findViewById(R.id.data_lv);
        idleUntil(() -> received.getAdapter() != null && received.getAdapter().getCount() == 2);
        assertEquals("提交周报", rowText(received, 0, R.id.title_tv));
        assertEquals("日程", rowText(received, 1, R.id.type_tv));
        // The month request for received reminders carries "isDeal":"1".
        assertTrue(backend.last("messageRemindAcceptCalMonth").params.get("jsonStr").contains("\"isDeal\":\"1\""));
        clickRow(received, 0, R.id.content_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageRemindAcceptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", ((MessageModel) detail.getSerializableExtra("selectMessageModel")).getId());
        // In the received view the right icon opens the full accept list.
        activity.rightIv.performClick();
        assertEquals(MessageRemindAcceptListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.titleBarNameTv.performClick();
        PopupWindow titles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView titleList = titles.getContentView().findViewById(R.id.sort_listview);
        // Item 1 switches to the sent view, and the title bar text follows the choice.
        titleList.performItemClick(null, 1, 1);
        assertEquals("我发出的", activity.titleBarNameTv.getText().toString());
        idleUntil(() -> activity.findViewById(R.id.message_list) != null);
        ListView sent = activity.findViewById(R.id.message_list);
        idleUntil(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 2);
        // Row 0 of the sent fixture is a repeating reminder, and its type column shows that label.
        assertEquals("重复发送", rowText(sent, 0, R.id.type_tv));
        assertEquals(View.VISIBLE, activity.rightIv.getVisibility());
        clickRow(sent, 0, R.id.content_layout);
        Intent sentDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageRemindDetailActivity.class.getName(), sentDetail.getComponent().getClassName());
        assertEquals("r1", ((MessageRemindModel) sentDetail.getSerializableExtra("selectMessageRemindModel")).getMessageRemindId());
        activity.rightIv.performClick();
        // In the sent view the same right icon now opens the add screen instead of the accept
        // list.
        assertEquals(MessageRemindAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
