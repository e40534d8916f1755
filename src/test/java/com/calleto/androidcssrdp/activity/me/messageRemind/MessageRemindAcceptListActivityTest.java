/*
 * Reaches the received message list from the right icon of the message reminder list, then checks
 * marking, deletion and clearing. Ticking row 0 sends a deal request for m1 and keeps all three
 * rows. Deleting row 2 is refused with a toast, while row 1 is deleted after confirmation. The
 * right button then deletes by type after confirmation.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageRemindAcceptListActivityTest extends EntryTest {

    @Test
    public void receivedMessagesAreMarkedDoneAndDeleted() {
        MessageRemindListActivity remind = Robolectric.buildActivity(MessageRemindListActivity.class).setup().get();
        remind.rightIv.performClick();
        MessageRemindAcceptListActivity activity = next(remind, MessageRemindAcceptListActivity.class);
        ListView list = activity.findViewById(R.id.message_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 2 is the third message, which is also the one whose delete is refused below.
        assertEquals("系统升级", rowText(list, 2, R.id.title_tv));

        clickRow(list, 0, R.id.chk_iv);
        // The test waits for the deal request to be sent before reading its payload.
        idleUntil(() -> backend.last("messageRemindAcceptDeal") != null);
        String deal = backend.last("messageRemindAcceptDeal").params.get("jsonStr");
        assertTrue(deal, deal.contains("\"isDeal\":\"0\"") && deal.contains("\"messageIdList\":[\"m1\"]"));
        // Marking done does not remove the row, so the count must still be three.
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 3);

        clickRow(list, 2, R.id.iv_item_swipe_delete);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        clickRow(list, 1, R.id.iv_item_swipe_delete);
        clickInLatestDialog("确认");
        idleUntil(() -> backend.last("messageRemindAcceptDelete") != null);
        // A single delete sends only messageIdList with row 1's id, m2.
        assertEquals("{\"messageIdList\":[\"m2\"]}", backend.last("messageRemindAcceptDelete").params.get("jsonStr"));

        activity.rightTv.performClick();
        clickInLatestDialog("确认");
        // Until the clear request is sent, the latest delete is still the single one, so the wait
        // looks for msgDeleteType before comparing.
        idleUntil(() -> backend.last("messageRemindAcceptDelete").params.get("jsonStr").contains("msgDeleteType"));
        // Clearing sends msgDeleteType "0" and no id list.
        assertEquals("{\"msgDeleteType\":\"0\"}", backend.last("messageRemindAcceptDelete").params.get("jsonStr"));
    }
}
