/*
 * Checks the more-menu dialog of the main window. Each quick-entry cell starts its own screen in
 * grid order, and a common form opens the add screen with its form id and save address. A report
 * entry opens the report screen, and a tap during a menu reload still reaches the editor.
 */
package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.channel.UpdateChannelActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.AttendanceCardMainActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayAddActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.entity.FormMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainMoreMenuDialogTest extends MainWindowTest {

    @Test
    public void quickEntriesAndCommonFormsOpenTheirScreens() {
        MainActivity main = openMain();
        main.findViewById(R.id.more_iv).performClick();
        MainMoreMenuDialog menu = (MainMoreMenuDialog) ShadowDialog.getLatestDialog();
        View shown = menu.getWindow().getDecorView();
        // The quick entries and the common forms load separately, so the test waits for a text
        // from each.
        idleUntil(() -> texts(shown).contains("考勤打卡") && texts(shown).contains("销售报表"));
        GridView quick = menu.findViewById(R.id.menu_gv);
        // The expected screens follow the grid order of the quick entries; the last cell opens the
        // editor.
        String[] opens = {BossSayAddActivity.class.getName(), MessageRemindListActivity.class.getName(),
                AttendanceCardMainActivity.class.getName(), UpdateChannelActivity.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            // The cell's view is passed with its index as both position and id, as a tap on that
            // cell gives.
            quick.performItemClick(quick.getChildAt(i), i, i);
            assertEquals(opens[i], className(nextStarted(main)));
        }

        tap(text(shown, "客户登记"));
        Intent add = nextStarted(main);
        assertEquals(FormAddActivity.class.getName(), className(add));
        assertEquals("f1", add.getStringExtra("formId"));
        // The save address is the backend's base address joined with the form's save path.
        assertEquals(backend.baseUrl() + "/private/saveCustomer", ((FormMethod) add.getSerializableExtra("formMethod")).getSaveURL());
        tap(text(shown, "销售报表"));
        assertEquals(FormReportActivity.class.getName(), className(nextStarted(main)));
    }

    @Test
    public void aTapWhileTheMenuReloadsOpensTheEditor() {
        MainActivity main = openMain();
        main.findViewById(R.id.more_iv).performClick();
        MainMoreMenuDialog menu = (MainMoreMenuDialog) ShadowDialog.getLatestDialog();
        View shown = menu.getWindow().getDecorView();
        idleUntil(() -> texts(shown).contains("考勤打卡"));
        GridView quick = menu.findViewById(R.id.menu_gv);
        // update starts a reload; cell 0 tapped before it ends must open the editor, not the
        // screen cell 0 opened in the first test.
        menu.update();
        quick.performItemClick(quick.getChildAt(0), 0, 0);
        assertEquals(UpdateChannelActivity.class.getName(), className(nextStarted(main)));
    }
}
