/*
 * Checks the task centre itself: its title, the seven entries and the label of row 4. Then it taps
 * each row in turn and checks that it starts the matching list screen with schemeId "s1".
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;

public class TaskManageActivityTest extends TaskCentreTest {

    @Test
    public void theTaskCentreListsTheTaskListsAndOpensThem() {
        TaskManageActivity centre = openTaskCentre();
        assertEquals("任务管理", centre.titleBarNameTv.getText().toString());
        assertEquals(7, centre.listview.getAdapter().getCount());
        TextView name = centre.listview.getAdapter().getView(4, null, centre.listview).findViewById(R.id.name_tv);
        assertEquals("签收任务", name.getText().toString());

        // The array order is the row order of the centre's list.
        Class<?>[] screens = {MyTaskListActivity.class, ApprovingTaskListActivity.class, ApprovedTaskListActivity.class,
                DelegateTaskListActivity.class, SignTaskListActivity.class, FinishTaskListActivity.class, OngoingTaskListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            centre.listview.performItemClick(null, i, i);
            // nextIntent takes each intent off the queue, so every round sees only its own tap.
            Intent intent = nextIntent(centre);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("s1", intent.getStringExtra("schemeId"));
        }
    }
}
