/*
 * Base for the flow-screen tests. openFlow logs in through openMain, starts BizFlowActivity on
 * flow bf1 for record d1, and returns it once shown sees every node row laid out. node then finds
 * a row by its text, and started takes the intent that a tap produced.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.activity.application.LoggedInTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests of the business flow of the leave record d1 (flow bf1). */
public abstract class BizFlowTest extends LoggedInTest {

    /** Opens the flow screen with the extras a record's detail gives it, once logged in. */
    protected BizFlowActivity openFlow() {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizFlowActivity.class);
        intent.putExtra("bizFlowId", "bf1");
        intent.putExtra("dataId", "d1");
        return shown(Robolectric.buildActivity(BizFlowActivity.class, intent).setup().get());
    }

    protected static BizFlowActivity shown(BizFlowActivity flow) {
        // Rows become children only after layout, and node scans children only, so the wait needs
        // one child for each adapter item.
        idleUntil(() -> flow.nodeLv.getAdapter() != null && flow.nodeLv.getChildCount() == flow.nodeLv.getAdapter().getCount());
        return flow;
    }

    /** The row of the node with this name. */
    protected static View node(BizFlowActivity flow, String name) {
        for (int i = 0; i < flow.nodeLv.getChildCount(); i++) {
            if (textsOf(flow.nodeLv.getChildAt(i)).contains(name)) {
                return flow.nodeLv.getChildAt(i);
            }
        }
        // A match is the exact text of one view in the row; the first matching row wins, and no
        // match fails the test.
        throw new AssertionError("no node " + name);
    }

    /** Waits until the activity last started is of this type and takes its intent. */
    protected static Intent started(Activity from, Class<?> type) {
        idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        // peek leaves the intent queued while waiting; get removes it, so the next call waits for
        // a fresh start.
        return shadowOf(from).getNextStartedActivity();
    }
}
