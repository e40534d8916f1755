/*
 * Takes back an already approved task (row 2, task t4) through the form's "more" menu. The back
 * screen lists the take-back history from taskBackHistory. Confirming with an empty reason only
 * shows a toast; once a reason is typed, the taskBack request carries it with the task id, and
 * both screens close.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskBackActivityTest extends TaskCentreTest {

    @Test
    public void takingATaskBackNeedsAReasonAndShowsTheHistory() {
        FormDetailActivity form = openTaskForm(2, ApprovedTaskListActivity.class);
        chooseMore(form, "取回");
        TaskBackActivity back = openNext(form, TaskBackActivity.class);
        assertEquals("取回", back.titleBarNameTv.getText().toString());
        ListView history = back.findViewById(R.id.back_listview);
        idleUntil(() -> history.getAdapter() != null);
        // Each history row prefixes the stored reason with a fixed label.
        TextView reason = history.getAdapter().getView(0, null, history).findViewById(R.id.reason_tv);
        assertEquals("取回原因：附件不全，取回补充", reason.getText().toString());
        assertEquals("t4", backend.last("taskBackHistory").params.get("taskApplyId"));

        assertEquals("确定", back.rightTv.getText().toString());
        // An empty reason is refused before any request is sent.
        back.rightTv.performClick();
        assertEquals("取回原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) back.findViewById(R.id.reason_et)).setText("日期填错");
        // With a reason present the same button now sends the request.
        back.rightTv.performClick();
        idleUntil(back::isFinishing);
        assertEquals("日期填错", jsonStr("taskBack").get("reason").getAsString());
        assertEquals("t4", jsonStr("taskBack").get("taskApplyId").getAsString());
        // The form closes too, since the task left the user's hands.
        assertTrue(form.isFinishing());
    }
}
