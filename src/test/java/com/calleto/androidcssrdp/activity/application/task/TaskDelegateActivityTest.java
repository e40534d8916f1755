/*
 * Hands a pending task (t3) to another user. Confirming with no user only shows a toast and sends
 * nothing. Tapping the user field starts a single-select screen that the test builds from the
 * recorded intent; its result is fed back to the delegate screen. After that, confirming sends
 * taskDelegate with the chosen user's id, and both screens close.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.common.ComSingleSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TaskDelegateActivityTest extends TaskCentreTest {

    @Test
    public void aTaskIsHandedToAnotherUserPickedFromTheList() {
        FormDetailActivity form = openTaskForm(1, ApprovingTaskListActivity.class);
        chooseMore(form, "转交");
        TaskDelegateActivity delegate = openNext(form, TaskDelegateActivity.class);
        assertEquals("确定", delegate.rightTv.getText().toString());
        delegate.rightTv.performClick();
        assertEquals("请先选择转交人", ShadowToast.getTextOfLatestToast());
        // No taskDelegate request was sent, not even an empty one.
        assertNull(backend.last("taskDelegate"));

        TextView user = delegate.findViewById(R.id.delegate_user_tv);
        user.performClick();
        // The pick intent is kept, since receiveResult below must be given the intent that started
        // the picker.
        Intent pick = nextIntent(delegate);
        // Built by hand, so the picker runs as a separate activity whose result must be passed
        // back.
        ComSingleSelectActivity select = Robolectric.buildActivity(ComSingleSelectActivity.class, pick).setup().get();
        ListView users = select.findViewById(R.id.list);
        // The users come from taskDelegateInit, which is asked with the current task's id.
        idleUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 2);
        assertEquals("t3", jsonStr("taskDelegateInit").get("taskApplyId").getAsString());
        // Index 1 is the second user, shown as 王五 with id u3.
        users.performItemClick(null, 1, 1);
        // Delivers the picker's result intent to the delegate screen as its activity result,
        // matched to the request that started the picker.
        shadowOf(delegate).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("王五", user.getText().toString());

        delegate.rightTv.performClick();
        idleUntil(delegate::isFinishing);
        assertEquals("u3", jsonStr("taskDelegate").get("delegateUser").getAsString());
        assertEquals("t3", jsonStr("taskDelegate").get("taskApplyId").getAsString());
        assertTrue(form.isFinishing());
    }
}
