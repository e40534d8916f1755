/*
 * Drives the dynamic leave form from the logged-in main window: openLeaveForm walks from the
 * application tab through the tree grid and the record list to its "+" button, then waits until
 * the form's root layout has been filled with field rows. grantLocation has to run before the form
 * is built, because its location field asks for permission while it is being built. row,
 * dialogShows and saveUntil then work on the built form: they find rows by element id, find
 * dialogs by their text, and wait for a save request that was made after the click.
 */
package com.calleto.androidcssrdp.activity.application;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Tests of the dynamic form screens: the leave form "请假申请" of the stand-in's data. */
public abstract class FormEngineTest extends LoggedInTest {

    /** Opens the form "请假申请" with the "+" of its record list, as a user does, and waits for its fields. */
    protected FormAddActivity openLeaveForm() {
        grantLocation();
        MainActivity main = openApplicationTab();
        ((GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        // The icon is tapped only once it is visible, so the click lands on a shown view.
        idleUntil(() -> list.rightSortIv.getVisibility() == View.VISIBLE);
        list.rightSortIv.performClick();
        FormAddActivity form = startNext(list, FormAddActivity.class);
        LinearLayout fields = form.findViewById(R.id.root_layout);
        // Field rows are added to root_layout after the activity is set up, so a child count above
        // zero marks the form as built.
        idleUntil(() -> fields.getChildCount() > 0);
        return form;
    }

    /** The user lets the app locate the phone (the form's location field asks when it is built). */
    protected static void grantLocation() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The row of the form element with this id. */
    protected static View row(android.app.Activity form, String elementId) {
        // Relies on each field row carrying its element id as its view tag; the result is null
        // when no row has that tag.
        return form.findViewById(R.id.root_layout).findViewWithTag(elementId);
    }

    /**
     * True only when the latest dialog exists, is still showing, and some TextView under its decor
     * view shows exactly this text.
     */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && textsOf(dialog.getWindow().getDecorView()).contains(text);
    }


    /** Taps the form's save button and waits for its request to the endpoint. */
    protected static void saveUntil(android.app.Activity form, String endpoint) {
        // Counting the requests first lets the wait skip earlier requests to the same endpoint:
        // with 5 already logged, it scans from index 5 on.
        int before = backend.requests().size();
        form.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> {
            java.util.List<backend.BackendServer.Request> all = backend.requests();
            for (int i = before; i < all.size(); i++) {
                if (all.get(i).endpoint.equals(endpoint)) {
                    return true;
                }
            }
            return false;
        });
    }
}
