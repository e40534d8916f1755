/*
 * Taps the menu entry 销售首页 on the home screen and checks that the linked home page loads h2 and
 * shows its figures under a back label and its own title.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.weight.homePage.menu.MenuLinearLayout;

import org.junit.Test;

public class HrefHomePageActivityTest extends MainWindowTest {

    @Test
    public void aMenuItemOpensItsLinkedHomePage() {
        MainActivity main = openHome();
        tap(text(block(main, MenuLinearLayout.class), "销售首页"));
        HrefHomePageActivity linked = start(HrefHomePageActivity.class, nextStarted(main));
        View screen = linked.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("128.5万"));
        assertEquals("h2", backend.last("homeInit").params.get("homeFormId"));
        // The screen text must begin with the back label and then the page title, in that order.
        assertTrue(texts(screen).startsWith("返回|销售首页|"));
    }
}
