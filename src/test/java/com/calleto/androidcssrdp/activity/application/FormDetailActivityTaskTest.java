/*
 * Gives a single task every action flag in its accessModel, then opens that task's form once per
 * action from the same intent. Each round checks that cancelling the confirmation sends nothing
 * and that confirming sends exactly one request to the action's endpoint. The actions table pairs
 * each menu label with its endpoint and expected toast.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.application.task.MyTaskListActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskCentreTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The task actions of a task's form: each asks first, then sends the task to its endpoint and closes the form. */
public class FormDetailActivityTaskTest extends TaskCentreTest {

    @Test
    public void eachTaskActionAsksFirstThenSendsTheTask() {
        String[] ops = {"submitOp", "retractOp", "urgeOp", "disableOp", "enableOp", "refuseDelegateOp", "returnOp",
                "retractDelegateOp", "stopOp", "fileOp", "claimOp", "unclaimOp"};
        StringBuilder access = new StringBuilder();
        for (String op : ops) {
            // Builds the accessModel body as comma-separated pairs, for example
            // "submitOp":"1","retractOp":"1", with no comma before the first pair.
            access.append(access.length() == 0 ? "" : ",").append('"').append(op).append("\":\"1\"");
        }
        answer("taskMyList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":[{\"id\":\"t1\","
                + "\"title\":\"张三的请假申请\",\"accessModel\":{" + access + "}}]}}}");
        // Only the form's intent is kept, so every action starts from a fresh activity built from
        // it.
        Intent task = openTaskForm(0, MyTaskListActivity.class).getIntent();

        String[][] actions = {{"提交", "taskSubmit", "提交成功"}, {"撤回", "taskRetract", "撤回成功"},
                {"催办", "taskHasten", "催办成功"}, {"暂停", "taskDisable", "操作成功"}, {"启用", "taskDisable", "操作成功"},
                {"拒绝转交", "taskRefuseDelegate", "拒绝转交成功"}, {"撤销审批", "taskReturn", "撤销审批成功"},
                {"撤销转交", "taskRetraceDelegate", "撤销转交成功"}, {"终止", "taskStop", "终止成功"},
                {"归档", "taskFile", "归档成功"}, {"接受", "taskClaim", "接受成功"}, {"撤销接受", "taskUnClaim", "撤销接受成功"}};
        for (String[] action : actions) {
            // A fresh activity is needed each round, because a confirmed action finishes the form.
            FormDetailActivity form = Robolectric.buildActivity(FormDetailActivity.class, task).setup().get();
            long before = count(action[1]);
            chooseMore(form, action[0]);
            // Cancelling first shows that opening the dialog alone sends nothing; the count check
            // below would fail otherwise.
            clickInLatestDialog("取消");
            chooseMore(form, action[0]);
            clickInLatestDialog("确认");
            idleUntil(form::isFinishing);
            assertEquals(before + 1, count(action[1]));
            String sent = backend.last(action[1]).params.toString();
            // Every sent parameter set must mention the task id t1.
            assertTrue(action[0] + " sent " + sent, sent.contains("t1"));
            assertEquals(action[2], ShadowToast.getTextOfLatestToast());
        }
        // Pause and resume share taskDisable. Resume runs later, so its state 0 is the last value
        // sent.
        assertEquals("0", backend.last("taskDisable").params.get("state"));
        assertEquals("[\"t1\"]", jsonStr("taskFile").get("taskApplyIdList").toString());
    }
}
