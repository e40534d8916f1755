/*
 * Checks that the approval-opinions screen, opened from the first task form's more menu, lists
 * exactly one opinion row with step name, approver and content, and hides the empty notice. It
 * also checks that the detail request carries the task's apply id.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;

import org.junit.Test;

public class TaskOpinionActivityTest extends TaskCentreTest {

    @Test
    public void theApprovalOpinionsOfATaskAreShownWithoutTheComments() {
        FormDetailActivity form = openTaskForm(0, MyTaskListActivity.class);
        chooseMore(form, "查看审批意见");
        TaskOpinionActivity opinions = openNext(form, TaskOpinionActivity.class);
        LinearLayout rows = opinions.findViewById(R.id.opinion_layout);
        // The rows fill only after the backend answers, so the count is read once it is above
        // zero; asserting at once would see an empty layout.
        idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("部门经理审批", ((TextView) row.findViewById(R.id.approve_link_name_tv)).getText().toString());
        assertEquals("李四", ((TextView) row.findViewById(R.id.approval_user_name_tv)).getText().toString());
        assertEquals("同意，注意交接", ((TextView) row.findViewById(R.id.approve_content_tv)).getText().toString());
        assertEquals(View.GONE, opinions.findViewById(R.id.empty_tv).getVisibility());
        // The last leaveDetail request must name the first task's apply id, t1.
        assertEquals("t1", jsonStr("private/leaveDetail").get("taskApplyId").getAsString());
    }
}
