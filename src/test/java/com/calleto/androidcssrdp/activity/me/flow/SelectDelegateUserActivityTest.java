/*
 * Walks the delegation of an undelegated link from its detail screen. The detail offers "委派",
 * which opens SelectDelegateUserActivity. Saving with no user shows a prompt toast, and picking a
 * user through ComSingleSelectActivity fills the field. Saving then sends the link id list and the
 * chosen user id. Success must finish both the selection screen and the detail screen and set the
 * delegation refresh flag.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.common.ComSingleSelectActivity;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectDelegateUserActivityTest extends FlowDelegateTest {

    @Test
    public void aDelegateIsPickedForTheLinkFromItsDetail() {
        FlowDelegateListActivity links = openDelegateList();
        row(links.pileList, 0).findViewById(R.id.content_layout).performClick();
        FlowDelegateDetailActivity detail = next(links, FlowDelegateDetailActivity.class);
        assertEquals("委派", detail.rightTv.getText().toString());
        detail.rightTv.performClick();
        SelectDelegateUserActivity select = next(detail, SelectDelegateUserActivity.class);
        assertEquals("保存", select.rightTv.getText().toString());

        select.rightTv.performClick();
        // With no delegate chosen, saving stops at the toast and sends nothing.
        assertEquals("请先选择委派人", ShadowToast.getTextOfLatestToast());

        select.delegateUserTv.performClick();
        Intent pick = shadowOf(select).getNextStartedActivity();
        // The picker is built from the exact intent the selection screen started, so it receives
        // the same extras.
        ComSingleSelectActivity users = Robolectric.buildActivity(ComSingleSelectActivity.class, pick).setup().get();
        ListView list = users.findViewById(R.id.list);
        idleUntil(() -> rows(list) == 2);
        list.performItemClick(null, 0, 0);
        // Picking a row finishes the picker at once; its result intent is then ready to hand back.
        assertTrue(users.isFinishing());
        // Separately built activities get no result automatically, so the picker's result is
        // passed back with the original intent; the name check that follows depends on this.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertEquals("李四", select.delegateUserTv.getText().toString());

        int mark = mark();
        select.rightTv.performClick();
        sentAfter(mark, "flowDelegeate");
        // approvalLinkIdList is a JSON array, so toString compares its serialized form; the single
        // id "al1" is row 0's link.
        assertEquals("[\"al1\"]", sentJson("flowDelegeate").get("approvalLinkIdList").toString());
        // Row 0 of the picker is the user whose id is "u2" and whose name "李四" was shown above.
        assertEquals("u2", sentJson("flowDelegeate").get("delegateUser").getAsString());
        idleUntil(select::isFinishing);
        // The detail screen is expected to finish together with the selection screen.
        assertTrue(detail.isFinishing());
        assertTrue(Constant.flowDelegateRefreshFlag);
    }
}
