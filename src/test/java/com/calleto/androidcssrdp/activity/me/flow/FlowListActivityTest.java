/*
 * Tests the flow query list reached from the Me tab. It checks row names and enabled or disabled
 * states, and sorting through a popup whose first choice reloads the list with an orderBy clause.
 * It also toggles a flow on or off through a confirm dialog and opens a flow's chart. The toggle
 * helper runs one enable or disable round trip and waits for the reloaded two rows before the next
 * step reads them. Row 0 starts enabled and row 1 disabled, so toggling row 0 asks to disable and
 * toggling row 1 asks to enable.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.common.TaskFlowTrackActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FlowListActivityTest extends MainWindowTest {

    /** Taps the row's enable/disable action, checks the question and confirms; returns the flowId sent. */
    private static String toggle(ListView list, int row, String question, String endpoint) {
        // Builds a new row view for the position and clicks its swipe action button directly, with
        // no swipe gesture.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_item_swipe_disable).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's question must match the row's current state, which also proves the right
        // row was hit.
        assertNotNull(find(dialog, question));
        // The mark comes after the dialog opens but before confirming, so only requests from the
        // confirmation are matched.
        int mark = mark();
        click(dialog, "确认");
        String flowId = sentAfter(mark, endpoint).params.get("flowId");
        // The toggle must be followed by a list reload; waiting for two rows keeps the next toggle
        // from reading a list still being refreshed.
        sentAfter(mark, "flowList");
        idleUntil(() -> rows(list) == 2);
        return flowId;
    }

    @Test
    public void flowsAreListedSortedEnabledDisabledAndTheirChartOpens() {
        FlowListActivity flows = fromMeTab("流程查询", FlowListActivity.class);
        ListView list = flows.pileList;
        idleUntil(() -> rows(list) == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("请假审批流程", ((TextView) first.findViewById(R.id.cn_name_tv)).getText().toString());
        assertEquals("已启用", ((TextView) first.findViewById(R.id.state_tv)).getText().toString());
        assertEquals("已禁用", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.state_tv)).getText().toString());

        flows.sortIv.performClick();
        // The sort choices live in the latest popup window, not in the activity's view tree, so
        // they are reached through the application shadow.
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_listview);
        int mark = mark();
        sorts.performItemClick(null, 0, 0);
        sentAfter(mark, "flowList");
        // Choosing the first sort option is expected to order by flowCnName ascending.
        assertEquals("flowCnName asc", sentJson("flowList").get("orderBy").getAsString());
        idleUntil(() -> rows(list) == 2);

        assertEquals("fl1", toggle(list, 0, "是否确认禁用该流程？", "flowDisable"));
        assertEquals("fl2", toggle(list, 1, "是否确认启用该流程？", "flowEnable"));

        // Row 0 is the flow with id "fl1", so tapping its content must open the chart for that
        // flow.
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_layout).performClick();
        Intent chart = shadowOf(flows).getNextStartedActivity();
        assertEquals(TaskFlowTrackActivity.class.getName(), chart.getComponent().getClassName());
        // The chart intent must carry moduleFlag 2 and the tapped row's flow id; with 0 as the
        // getIntExtra default, a missing extra fails the check.
        assertEquals(2, chart.getIntExtra("moduleFlag", 0));
        assertEquals("fl1", chart.getStringExtra("taskApplyModelId"));
    }
}
