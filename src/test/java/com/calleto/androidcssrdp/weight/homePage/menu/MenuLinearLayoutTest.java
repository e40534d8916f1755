/*
 * Taps the home hyperlink block and each kind of menu item, checking the intent each one starts. A
 * link opens a view intent on its URL, and a form item opens its form list with formId f1. A help
 * item opens its URL, a home item opens another home page by homeFormId h2, and a report item
 * opens the report screen with rpt1. Each tap is followed at once by nextStarted, so every check
 * reads the intent from that tap.
 */
package com.calleto.androidcssrdp.weight.homePage.menu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.weight.homePage.hyperLink.HyperLinkLinearLayout;

import org.junit.Test;

public class MenuLinearLayoutTest extends MainWindowTest {

    @Test
    public void hyperlinkAndMenuItemsOpenTheirTargets() {
        MainActivity main = openHome();
        tap(text(block(main, HyperLinkLinearLayout.class), "公司官网"));
        Intent link = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com", link.getDataString());

        MenuLinearLayout menu = block(main, MenuLinearLayout.class);
        tap(text(menu, "客户登记"));
        Intent form = nextStarted(main);
        assertEquals(FormListActivity.class.getName(), className(form));
        assertEquals("f1", form.getStringExtra("formId"));
        // Only the data string of the help item's intent is checked, and it must be the help URL.
        tap(text(menu, "帮助中心"));
        assertEquals("https://www.example.com/help", nextStarted(main).getDataString());
        tap(text(menu, "销售首页"));
        Intent home = nextStarted(main);
        assertEquals(HrefHomePageActivity.class.getName(), className(home));
        assertEquals("h2", home.getStringExtra("homeFormId"));
        tap(text(menu, "销售报表"));
        Intent report = nextStarted(main);
        assertEquals(FormReportActivity.class.getName(), className(report));
        assertEquals("rpt1", report.getStringExtra("formId"));
    }
}
