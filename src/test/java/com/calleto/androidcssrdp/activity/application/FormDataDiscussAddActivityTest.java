/*
 * Opens the add-comment screen with a form id and a record id, and checks that an empty comment is
 * rejected on the device. It then picks a receiver through the reminder-user picker and posts the
 * comment. The picker is started for a result from the comment screen but built separately from
 * the captured intent, and its result is handed back by hand. The two screens therefore share only
 * that intent and that result.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.messageRemind.SelectMeaasgeRemindUserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FormDataDiscussAddActivityTest extends LoggedInTest {

    @Test
    public void commentOnARecordWithAReceiver() {
        openMain();
        // As the record detail's "评论" does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataDiscussAddActivity.class);
        intent.putExtra("formId", "f1");
        intent.putExtra("dataId", "d1");
        FormDataDiscussAddActivity add = Robolectric.buildActivity(FormDataDiscussAddActivity.class, intent).setup().get();
        assertEquals("添加评论", add.titleBarNameTv.getText().toString());
        int before = backend.requests().size();
        // With the message empty, saving shows a toast and sends nothing; the request count stays
        // unchanged.
        add.findViewById(R.id.save_tv).performClick();
        assertEquals("请先输入您的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());

        answer("messageRemindSelectUser", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"id\":\"u2\",\"showName\":\"李四\"},{\"id\":\"u3\",\"showName\":\"王五\"}]}}}");
        add.findViewById(R.id.add_label_tv).performClick();
        // The picker's intent is taken from the started-for-result queue and used to build the
        // picker directly.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectMeaasgeRemindUserActivity users = Robolectric.buildActivity(SelectMeaasgeRemindUserActivity.class, pick).setup().get();
        ListView list = users.findViewById(R.id.user_list);
        idleUntil(() -> list.getCount() == 2);
        // Clicking row 0 selects the first user. The right title button then confirms and finishes
        // the picker.
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_layout).performClick();
        users.rightTv.performClick();
        assertTrue(users.isFinishing());
        // Passes the picker's result code and intent back to the comment screen, which then shows
        // the chosen receiver's name in its label layout.
        shadowOf(add).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertTrue(textsOf(add.findViewById(R.id.label_layout)).contains("李四"));

        ((EditText) add.findViewById(R.id.message_et)).setText("请尽快审批");
        add.findViewById(R.id.save_tv).performClick();
        idleUntil(add::isFinishing);
        JsonObject sent = jsonStr("formDataDiscussSend");
        assertEquals("d1", sent.get("dataId").getAsString());
        assertEquals("请尽快审批", sent.get("message").getAsString());
        // receiverList holds only the id of the one user picked.
        assertEquals("u2", sent.getAsJsonArray("receiverList").get(0).getAsString());
        assertEquals(1, sent.getAsJsonArray("receiverList").size());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
