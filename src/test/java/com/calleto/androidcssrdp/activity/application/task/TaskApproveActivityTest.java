/*
 * Approves and rejects pending tasks through TaskApproveActivity. Each test opens the form of the
 * first task in the pending list (task t3), opens the approve screen and waits for its buttons. It
 * then sends one approval request and checks its fields. The screen reads agree and reject links,
 * next links, counter sets, variables and an optional form update from the taskApproveInit answer;
 * the stubbed answers below vary those parts.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectTextView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class TaskApproveActivityTest extends TaskCentreTest {

    /**
     * Asserts that the form offers the approve action, opens the approve screen and waits until
     * the agree button shows, which marks the init answer as applied.
     */
    private TaskApproveActivity openApprove(FormDetailActivity form) {
        TextView approve = form.findViewById(R.id.approve_tv);
        assertEquals(View.VISIBLE, approve.getVisibility());
        assertEquals("审批", approve.getText().toString());
        approve.performClick();
        TaskApproveActivity activity = openNext(form, TaskApproveActivity.class);
        idleUntil(() -> activity.findViewById(R.id.agree_btn).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void approvingWithAnOpinionAndAJumpSendsThemAndClosesTheTask() {
        FormDetailActivity form = openTaskForm(1, ApprovingTaskListActivity.class);
        TaskApproveActivity approve = openApprove(form);
        assertEquals("t3", backend.last("taskApproveInit").params.get("taskApplyId"));
        assertEquals(View.VISIBLE, approve.findViewById(R.id.disagree_btn).getVisibility());
        ViewGroup fields = approve.findViewById(R.id.root_layout);
        // The first EditText under the root layout is taken as the opinion field.
        find(fields, EditText.class).setText("同意，按期返岗");
        // The drop-select offers the next links; option index 1 yields l3 in the request below.
        find(fields, DropSelectTextView.class).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);

        // Agreeing sends the chosen jump as nextLinkId together with the current link l1 from the
        // init answer.
        approve.findViewById(R.id.agree_btn).performClick();
        idleUntil(approve::isFinishing);
        JsonObject sent = jsonStr("taskApprove");
        assertEquals("同意", sent.get("result").getAsString());
        assertEquals("同意，按期返岗", sent.get("opinion").getAsString());
        assertEquals("l3", sent.get("nextLinkId").getAsString());
        assertEquals("人事备案", sent.get("nextLinkName").getAsString());
        assertEquals("l1", sent.get("currentLinkId").getAsString());
        assertEquals("t3", sent.get("taskApplyId").getAsString());
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // The form behind closes along with the approve screen after success.
        assertTrue(form.isFinishing());
    }

    @Test
    public void rejectingKeepsTheRejectLinkTheCountersAndTheVariables() {
        // Adds a reject link l0, one counter set with users on both sides, and one variable, so
        // the request can be checked for all three.
        answer("taskApproveInit", "{\"code\":\"1\",\"data\":{\"currentLinkId\":\"l1\","
                + "\"agree\":{\"approvalLinkId\":\"l2\",\"approvalLinkName\":\"总经理审批\",\"type\":\"1\"},"
                + "\"disAgree\":{\"approvalLinkId\":\"l0\",\"approvalLinkName\":\"申请人修改\",\"type\":\"1\"},"
                + "\"nextLinks\":[{\"approvalLinkId\":\"l3\",\"approvalLinkName\":\"人事备案\",\"type\":\"1\"}],"
                + "\"counterSetList\":[{\"approvalLinkId\":\"l5\",\"approvalLinkName\":\"会签\","
                + "\"rightlist\":[{\"id\":\"u2\",\"name\":\"李四\"}],\"leftlist\":[{\"id\":\"u3\",\"name\":\"王五\"}]}],"
                + "\"variablelist\":[{\"variableOfCn\":\"天数\",\"variableOfEn\":\"days\",\"variableValue\":\"3\",\"elementType\":\"0\"}]}}");
        FormDetailActivity form = openTaskForm(1, ApprovingTaskListActivity.class);
        TaskApproveActivity approve = openApprove(form);
        // A jump is still chosen, to show that rejecting ignores it.
        find(approve.findViewById(R.id.root_layout), DropSelectTextView.class).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);

        approve.findViewById(R.id.disagree_btn).performClick();
        idleUntil(approve::isFinishing);
        JsonObject sent = jsonStr("taskApprove");
        assertEquals("不同意", sent.get("result").getAsString());
        // Rejecting always goes to the disAgree link, here l0, and not to the picked jump.
        assertEquals("l0", sent.get("nextLinkId").getAsString());
        // The counter set's right list goes back as it was received.
        JsonObject counter = sent.getAsJsonArray("counterSetList").get(0).getAsJsonObject();
        assertEquals("u2", counter.getAsJsonArray("rightlist").get(0).getAsJsonObject().get("id").getAsString());
        // The variables are sent under the key "variableList" with their values unchanged.
        assertEquals("3", sent.getAsJsonArray("variableList").get(0).getAsJsonObject().get("variableValue").getAsString());
    }

    @Test
    public void approvingWithFormChangesSavesTheFormWithTheApproval() {
        // The formUpdate block offers the update-and-agree button; its operateCnName becomes the
        // result sent.
        answer("taskApproveInit", "{\"code\":\"1\",\"data\":{\"currentLinkId\":\"l1\","
                + "\"agree\":{\"approvalLinkId\":\"l2\",\"approvalLinkName\":\"总经理审批\",\"type\":\"1\"},"
                + "\"formUpdate\":{\"operateCnName\":\"修改后同意\"}}}");
        // A form with no items, so saving has nothing to fill in; formVerify is answered as
        // passing.
        answer("formUpdateInit", "{\"code\":\"1\",\"data\":{\"formJson\":\"{\\\"formCnName\\\":\\\"请假单\\\",\\\"items\\\":[]}\"}}");
        answer("formVerify", "{\"code\":\"1\",\"data\":{}}");
        FormDetailActivity form = openTaskForm(1, ApprovingTaskListActivity.class);
        TaskApproveActivity approve = openApprove(form);
        approve.findViewById(R.id.update_agree_btn).performClick();
        FormAddActivity update = openNext(approve, FormAddActivity.class);
        // The edit screen is opened with moduleFlag 3.
        assertEquals(3, update.getIntent().getIntExtra("moduleFlag", 0));
        // The title comes from the formJson in formUpdateInit, so this waits for that answer.
        idleUntil(() -> "请假单".equals(update.titleBarNameTv.getText().toString()));
        update.findViewById(R.id.save_tv).performClick();
        idleUntil(update::isFinishing);
        // Saving sends taskApproveUpdateForm instead of taskApprove, with the agree link l2 and
        // the record's data id d1.
        JsonObject sent = jsonStr("taskApproveUpdateForm");
        assertEquals("修改后同意", sent.get("result").getAsString());
        assertEquals("l2", sent.get("nextLinkId").getAsString());
        assertEquals("d1", sent.get("dataId").getAsString());
        assertEquals("f1", backend.last("taskApproveUpdateForm").params.get("formId"));
        // Saving the edited form closes both the approve screen and the form.
        assertTrue(approve.isFinishing());
        assertTrue(form.isFinishing());
    }
}
