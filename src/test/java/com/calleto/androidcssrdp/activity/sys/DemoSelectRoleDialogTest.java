/*
 * Checks the demo-role dialog opened from the login screen's person-register link. The list must
 * fill before a row can be picked. Pressing start with nothing picked only shows a toast. Picking
 * the first role and starting again logs in with that role's phone and customer id, then opens the
 * main screen and sets the current user.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DemoSelectRoleDialogTest extends AppTest {

    @Test
    public void pickingADemoRoleLogsInOnTheDemoServer() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.personRegisterTv.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The role list fills asynchronously, so the test waits until the list view exists and has
        // at least one child before reading rows.
        idleUntil(() -> dialog.findViewById(R.id.role_lv) != null
                && ((ListView) dialog.findViewById(R.id.role_lv)).getChildCount() > 0);
        ListView roles = dialog.findViewById(R.id.role_lv);
        assertEquals("张三", ((TextView) roles.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        dialog.findViewById(R.id.start_iv).performClick();
        // Without a selection, start shows a toast and sends no login.
        assertEquals("您还未选择体验角色", ShadowToast.getTextOfLatestToast());

        // A role is selected by tapping its row's content layout, not the row itself.
        roles.getChildAt(0).findViewById(R.id.content_layout).performClick();
        dialog.findViewById(R.id.start_iv).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login request carries the picked role's phone and customer id; for the first role
        // these are 13800000001 and c1.
        assertEquals("13800000001", backend.last("login").params.get("phone"));
        assertEquals("c1", backend.last("login").params.get("customerId"));
        // `Constant.curUser` is filled from the login answer, so later screens read the user from
        // this shared field.
        assertEquals("张三", Constant.curUser.getUserName());
    }
}
