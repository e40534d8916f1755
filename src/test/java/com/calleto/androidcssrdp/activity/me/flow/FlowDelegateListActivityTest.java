/*
 * Checks the delegation list: the row texts, that the second row offers cancelling while the first
 * offers delegating, and what each action opens. Cancelling row 1 must send its link id and then
 * reload the list. After that, row 0's action starts SelectDelegateUserActivity with its
 * DelegateLinkModel, and row 1's content opens the detail screen.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.DelegateLinkModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FlowDelegateListActivityTest extends FlowDelegateTest {

    @Test
    public void theLinksICanDelegateAreListedAndADelegationIsCancelled() {
        FlowDelegateListActivity links = openDelegateList();
        assertEquals("流程委派", links.titleBarNameTv.getText().toString());
        ListView list = links.pileList;
        assertEquals("环节：部门经理审批", ((TextView) row(list, 0).findViewById(R.id.link_name_tv)).getText().toString());
        assertEquals("委派", ((TextView) row(list, 0).findViewById(R.id.iv_item_swipe_delegate)).getText().toString());
        assertEquals("撤销委派", ((TextView) row(list, 1).findViewById(R.id.iv_item_swipe_delegate)).getText().toString());

        row(list, 1).findViewById(R.id.iv_item_swipe_delegate).performClick();
        int mark = mark();
        // Confirming in the dialog, not the first tap, is what sends the cancel request.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("al2", sentAfter(mark, "flowBackDelegeate").params.get("approvalLinkId"));
        // A list reload must follow the cancel; the wait below keeps the rows read afterwards from
        // coming from a list still being refreshed.
        sentAfter(mark, "flowDelegeateList");
        idleUntil(() -> rows(list) == 2);

        row(list, 0).findViewById(R.id.iv_item_swipe_delegate).performClick();
        SelectDelegateUserActivity delegate = next(links, SelectDelegateUserActivity.class);
        // The extra is read back as a DelegateLinkModel, so the intent must carry it as a
        // Serializable under "delegateLinkModel", with row 0's id "al1".
        assertEquals("al1", ((DelegateLinkModel) delegate.getIntent().getSerializableExtra("delegateLinkModel")).getId());
        row(list, 1).findViewById(R.id.content_layout).performClick();
        next(links, FlowDelegateDetailActivity.class);
    }
}
