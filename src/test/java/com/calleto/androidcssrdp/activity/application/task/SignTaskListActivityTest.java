/*
 * Loads the sign-for list (row 4) page by page. The stubbed answer says there are two pages, so
 * one load-more asks for page 2 and adds its row. A second load-more after the last page only
 * shows a toast and sends nothing.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class SignTaskListActivityTest extends TaskCentreTest {

    @Test
    public void tasksToSignLoadPageByPage() {
        // allPage "2" with one row per answer; every page gets this same answer, so two pages give
        // two rows.
        answer("taskSignList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"2\",\"list\":["
                + "{\"id\":\"t6\",\"title\":\"钱七的用车申请\",\"createTime\":\"2024-05-06 08:45\",\"taskApprovalLinkName\":\"行政签收\"}]}}}");
        SignTaskListActivity list = openList(4, SignTaskListActivity.class);
        assertEquals("签收任务", list.titleBarNameTv.getText().toString());
        BGARefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        ListView rows = list.findViewById(R.id.task_list);

        // Load-more after page 1 asks for page 2 and appends its row.
        refresh.beginLoadingMore();
        idleUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("2", backend.last("taskSignList").params.get("pageNo"));
        long sent = count("taskSignList");
        // Page 2 of 2 is the last, so this call must stop before any request.
        refresh.beginLoadingMore();
        assertEquals(list.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, count("taskSignList"));
    }
}
