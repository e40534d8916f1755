/*
 * Pauses a task from the ongoing list (row 6) through the form's "more" menu and a confirm dialog.
 * It checks the taskDisable request, then takes the list through stop and restart to see it ask
 * for its rows again.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;

import org.junit.Test;

public class OngoingTaskListActivityTest extends TaskCentreTest {

    @Test
    public void ongoingTasksReloadAfterAnActionOnATask() {
        FormDetailActivity form = openTaskForm(6, OngoingTaskListActivity.class);
        // Counted before the action, so the later wait sees only the reload.
        long sent = count("taskOngoingList");
        chooseMore(form, "暂停");
        clickInLatestDialog("确认");
        // The form closes once the pause has been sent and answered.
        idleUntil(form::isFinishing);
        assertEquals("1", backend.last("taskDisable").params.get("state"));
        // Leaving and returning to the list must trigger a fresh taskOngoingList request.
        listController.pause().stop().restart().start().resume();
        idleUntil(() -> count("taskOngoingList") > sent);
        ListView rows = listController.get().findViewById(R.id.task_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
    }
}
