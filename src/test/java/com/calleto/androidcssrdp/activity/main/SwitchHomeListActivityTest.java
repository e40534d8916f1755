/*
 * Checks that picking another home from the switch list saves it as the user's last home. It also
 * checks that when the main window comes back to the front it requests the home layout for that
 * home.
 */
package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;

public class SwitchHomeListActivityTest extends MainWindowTest {

    @Test
    public void pickingAnotherHomeSavesItAndTheHomeRebuildsFromIt() {
        MainActivity main = openHome();
        main.rightSortIv.performClick();
        Intent open = nextStarted(main);
        assertEquals(SwitchHomeListActivity.class.getName(), className(open));
        SwitchHomeListActivity homes = start(SwitchHomeListActivity.class, open);
        idleUntil(() -> texts(homes.getWindow().getDecorView()).contains("销售首页"));
        tap(text(homes.getWindow().getDecorView(), "销售首页"));
        idleUntil(homes::isFinishing);
        assertTrue(backend.last("switchAppAndHomeSabe").params.get("jsonStr").contains("\"lastAppHomeId\":\"h2\""));
        assertEquals("h2", Constant.curUser.getLastAppHomeId());

        // A full stop and restart brings the main window back to the front, which is when it loads
        // the home again.
        mainController.pause().stop().restart().start().resume();
        idleUntil(() -> "h2".equals(backend.last("homeInit").params.get("homeFormId")));
    }
}
