/*
 * Pulls to refresh the finished-task list (row 5) and checks that exactly one more taskFinishList
 * request goes out for page 1, that the header hides when done, and that the list still holds one
 * row rather than adding the reloaded rows to the old ones.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class FinishTaskListActivityTest extends TaskCentreTest {

    @Test
    public void finishedTasksReloadOnPullWithoutDoubling() {
        FinishTaskListActivity list = openList(5, FinishTaskListActivity.class);
        assertEquals("已办结", list.titleBarNameTv.getText().toString());
        ListView rows = list.findViewById(R.id.task_list);
        // Taken after the first load, so the check below counts only the refresh.
        long sent = count("taskFinishList");
        BGARefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        // The refresh header is expected as the layout's first child.
        View header = refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        idleUntil(() -> header.getVisibility() == View.GONE);
        assertEquals(sent + 1, count("taskFinishList"));
        // One row after the reload shows the list was replaced, not appended to.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("1", backend.last("taskFinishList").params.get("pageNo"));
    }
}
