/*
 * Checks that picking another application from the switch list, opened by the main window's filter
 * icon, saves the choice through the backend. The choice, s2, is then stored on the current user
 * and the application refresh flag is set.
 */
package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;

public class SwitchApplicationListActivityTest extends MainWindowTest {

    @Test
    public void pickingAnotherApplicationSavesIt() {
        MainActivity main = openMain();
        main.rightFilterIv.performClick();
        Intent open = nextStarted(main);
        assertEquals(SwitchApplicationListActivity.class.getName(), className(open));
        SwitchApplicationListActivity apps = start(SwitchApplicationListActivity.class, open);
        idleUntil(() -> texts(apps.getWindow().getDecorView()).contains("销售应用"));
        tap(text(apps.getWindow().getDecorView(), "销售应用"));
        // The list finishes only after the save, so the checks below see the stored state.
        idleUntil(apps::isFinishing);
        assertTrue(backend.last("switchAppAndHomeSabe").params.get("jsonStr").contains("\"lastSchemeId\":\"s2\""));
        assertEquals("s2", Constant.curUser.getLastSchemeId());
        assertTrue(Constant.switchApplicationRefresgFlag);
    }
}
