/*
 * Drives the leave form through its flow-check step from start to finish. A day count typed on the
 * form reaches the flowCheck endpoint. The check screen that opens lets the user pick one of two
 * candidate approvers. Saving from that screen posts the chosen approver together with the form
 * data to the leave save endpoint, and the submit prompt then sends the task. The form activity,
 * the check activity and the approver picker all work against the same stub backend, and the
 * assertions read its recorded requests back.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectActivity;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FlowCheckActivityTest extends FormEngineTest {

    @Test
    public void chooseTheApproverThenSaveAndSubmit() {
        FormAddActivity form = openLeaveForm();
        ((AmountInputLinearLayout) row(form, "e3")).getEditText().setText("2");
        saveUntil(form, "flowCheck");
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // judgeList is itself a JSON string, so it is parsed a second time. The first judge's
        // first variable must carry the day count entered on the form.
        assertEquals("2", JsonParser.parseString(jsonStr("flowCheck").get("judgeList").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("variableCnEn").get(0).getAsJsonObject().get("variableValue").getAsString());
        FlowCheckActivity check = startNext(form, FlowCheckActivity.class);
        assertEquals("校验流程", check.titleBarNameTv.getText().toString());
        assertTrue(textsOf(check.findViewById(R.id.root_layout)).contains("主流程-部门经理审批"));

        find(check.findViewById(R.id.root_layout), MultiSelectTextView.class).performClick();
        MultiSelectActivity people = startNext(check, MultiSelectActivity.class);
        ListView list = people.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Position 0 chooses the first of the two candidates. The save below expects that
        // candidate's id, u2, in the first counter set's right list.
        list.performItemClick(null, 0, 0);
        people.rightTv.performClick();
        // The picker's result reaches the check screen through main-looper work, so the looper is
        // drained before the screen's texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(textsOf(check.findViewById(R.id.root_layout)).contains("李四"));

        check.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> dialogShows("是否需要提交该任务?"));
        JsonArray counters = JsonParser.parseString(jsonStr("private/leaveSave").get("counterSetList").getAsString()).getAsJsonArray();
        assertEquals("u2", counters.get(0).getAsJsonObject().getAsJsonArray("rightlist").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("2", jsonStr("private/leaveSave").get("days").getAsString());
        clickInLatestDialog("确认");
        // Confirming the submit closes both the check screen and the form that opened it.
        idleUntil(check::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals("ta9", backend.last("taskSubmit").params.get("taskApplyId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
