/*
 * Follows a delegated link from the delegation list into its detail screen and checks the flow,
 * link, original user and delegated user shown. It then cancels the delegation through the confirm
 * dialog. The cancel must send the link id to "flowBackDelegeate", close the detail screen and set
 * the shared refresh flag in Constant.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FlowDelegateDetailActivityTest extends FlowDelegateTest {

    @Test
    public void aDelegatedLinkShowsItsUsersAndTheDelegationIsCancelled() {
        FlowDelegateListActivity links = openDelegateList();
        row(links.pileList, 1).findViewById(R.id.content_layout).performClick();
        FlowDelegateDetailActivity detail = next(links, FlowDelegateDetailActivity.class);
        assertEquals("报销审批流程", detail.flowChNameTv.getText().toString());
        assertEquals("财务审核", detail.linkNameTv.getText().toString());
        assertEquals("张三", detail.oldUserTv.getText().toString());
        assertEquals("李四", detail.newUserTv.getText().toString());
        // Row 1 is already delegated, so the right action offers cancelling rather than
        // delegating.
        assertEquals("撤销委派", detail.rightTv.getText().toString());

        detail.rightTv.performClick();
        // The mark is taken just before confirming, so sentAfter only matches requests caused by
        // the confirm click and not earlier list loads.
        int mark = mark();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("al2", sentAfter(mark, "flowBackDelegeate").params.get("approvalLinkId"));
        // The screen finishes only after the response, so the test waits before reading the
        // refresh flag.
        idleUntil(detail::isFinishing);
        assertTrue(Constant.flowDelegateRefreshFlag);
    }
}
