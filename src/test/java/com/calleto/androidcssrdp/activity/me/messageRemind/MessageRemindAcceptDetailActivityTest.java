/*
 * Opens the first received message from the accept list, waits for its content, and checks the
 * request id and the sender. It then marks the message done with the deal switch. Marking must
 * send isDeal "0" with the message id in a list and set the shared refresh flag.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageRemindAcceptDetailActivityTest extends EntryTest {

    @Test
    public void receivedMessageIsReadAndMarkedDone() {
        MessageRemindAcceptListActivity list = Robolectric.buildActivity(MessageRemindAcceptListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.message_list);
        // Three rows must be loaded before row 0 is clicked, so the click reaches a filled
        // adapter.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        clickRow(rows, 0, R.id.content_layout);
        MessageRemindAcceptDetailActivity detail = next(list, MessageRemindAcceptDetailActivity.class);
        TextView content = detail.findViewById(R.id.content_tv);
        // The content arrives from the detail request, so the test waits for it before checking
        // the request and sender.
        idleUntil(() -> content.getText().toString().contains("请在周五前提交本周周报"));
        assertEquals("m1", backend.last("messageRemindAcceptDetail").params.get("messageId"));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.send_user_tv)).getText().toString());
        Switch deal = detail.findViewById(R.id.deal_switch);
        // The switch starts unchecked, so the click below turns it on.
        assertFalse(deal.isChecked());

        // The flag is static and is reset first, so a true value left by earlier code cannot let
        // the final check pass without this action.
        Constant.messageRemindAcceptRefreshFlag = false;
        deal.performClick();
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        String jsonStr = backend.last("messageRemindAcceptDeal").params.get("jsonStr");
        // Turning the switch on is expected to send isDeal "0" with the single id m1 in a list.
        assertTrue(jsonStr, jsonStr.contains("\"isDeal\":\"0\"") && jsonStr.contains("\"messageIdList\":[\"m1\"]"));
        assertTrue(Constant.messageRemindAcceptRefreshFlag);
    }
}
