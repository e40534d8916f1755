/*
 * Checks the home window's task blocks. Tapping one of my applications or an approval asks
 * taskBussinessInit for the form behind the task and opens its detail. The more links open the
 * full lists, and a failed reload leaves no old rows. The first test queues one taskBussinessInit
 * reply before opening home, so both taps get form d9 of type f5; they differ only in the
 * taskApplyId sent, ta1 and ta2.
 */
package com.calleto.androidcssrdp.weight.homePage.myTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.task.ApprovingTaskListActivity;
import com.calleto.androidcssrdp.activity.application.task.MyTaskListActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.weight.homePage.approvingTask.ApprovingTaskLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.query.QueryLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyTaskLinearLayoutTest extends MainWindowTest {

    @Test
    public void myApplicationsAndApprovalsOpenTheirTasksAndLists() {
        // The reply's billUrl is relative, and the detail's formMethod must hold it joined to the
        // backend base URL.
        backend.answer("taskBussinessInit", "{\"code\":\"1\",\"data\":{\"taskFormList\":"
                + "[{\"billId\":\"d9\",\"billType\":\"f5\",\"billUrl\":\"/private/detailOp\"}]}}");
        MainActivity main = openHome();
        MyTaskLinearLayout myTask = block(main, MyTaskLinearLayout.class);
        tap(text(myTask, "张三的请假申请"));
        Intent task = nextStarted(main);
        assertEquals("ta1", backend.last("taskBussinessInit").params.get("taskApplyId"));
        assertEquals(FormDetailActivity.class.getName(), className(task));
        assertEquals("f5", task.getStringExtra("formId"));
        assertEquals("d9", task.getStringExtra("dataId"));
        assertEquals("ta1", task.getStringExtra("taskApplyId"));
        assertEquals(backend.baseUrl() + "/private/detailOp", ((FormMethod) task.getSerializableExtra("formMethod")).getDetailURL());
        tap(more(myTask));
        assertEquals(MyTaskListActivity.class.getName(), className(nextStarted(main)));

        ApprovingTaskLinearLayout approving = block(main, ApprovingTaskLinearLayout.class);
        tap(text(approving, "李四的报销申请"));
        // The approval tap reuses the queued reply, so the detail again gets dataId d9 while the
        // request carries ta2.
        assertEquals("d9", nextStarted(main).getStringExtra("dataId"));
        assertEquals("ta2", backend.last("taskBussinessInit").params.get("taskApplyId"));
        tap(more(approving));
        Intent list = nextStarted(main);
        assertEquals(ApprovingTaskListActivity.class.getName(), className(list));
        assertEquals("待审信息", list.getStringExtra("moduleName"));
    }

    @Test
    public void aReloadThatFailsLeavesNoStaleTaskToTap() {
        MainActivity main = openHome();
        MyTaskLinearLayout myTask = block(main, MyTaskLinearLayout.class);
        // The row is looked up with text before the reload and with find after it, and the final
        // assertion expects find to give null.
        text(myTask, "张三的请假申请");
        // From here every homeDataInit reply carries code "0", so picking a new query condition
        // reloads the blocks with an error.
        backend.answer("homeDataInit", "{\"code\":\"0\",\"msg\":\"系统繁忙\"}");
        QueryLinearLayout query = block(main, QueryLinearLayout.class);
        tap(text(query, "全部"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView);
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        // The wait ends once the backend has had no request for more than 300 ms, giving the
        // failed reload time to reach the block.
        idleUntil(() -> backend.quietMillis() > 300);
        assertNull(find(myTask, "张三的请假申请"));
    }
}
