/*
 * Checks the quick-entry editor, opened from the more menu's fourth cell. Adding an entry from the
 * other grid, dragging it into place and saving sends the new order to the backend. The main
 * window then loads the menu again when it comes back to the front.
 */
package com.calleto.androidcssrdp.activity.main.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateChannelActivityTest extends MainWindowTest {

    @Test
    public void addDragAndSaveQuickEntriesThenTheMenuReloads() {
        MainActivity main = openMain();
        main.findViewById(R.id.more_iv).performClick();
        GridView quick = ShadowDialog.getLatestDialog().findViewById(R.id.menu_gv);
        // Four cells means the quick entries have loaded; the fourth one opens the editor.
        idleUntil(() -> quick.getChildCount() == 4);
        quick.performItemClick(quick.getChildAt(3), 3, 3);
        UpdateChannelActivity channels = start(UpdateChannelActivity.class, nextStarted(main));
        View screen = channels.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("外出签到"));

        tap(text(channels.findViewById(R.id.otherGridView), "重要事项"));
        frames();
        GridView mine = channels.findViewById(R.id.userGridView);
        // After adding one entry, the user's grid must hold three cells.
        assertEquals(3, mine.getChildCount());
        // Dragging the first cell onto the third reorders the grid, and the saved text must list
        // the three names in the order the assertion checks.
        drag(mine, 0, 2);
        int menuLoads = count("homeMoreData");
        channels.findViewById(R.id.right_tv).performClick();
        idleUntil(channels::isFinishing);
        String saved = backend.last("homeQuickChannelUpdate").params.get("jsonStr");
        assertTrue(saved, saved.indexOf("消息提醒") < saved.indexOf("重要事项") && saved.indexOf("重要事项") < saved.indexOf("发说说"));

        // Counts from before the save show that coming back to the front loads the menu again.
        mainController.pause().stop().restart().start().resume();
        idleUntil(() -> count("homeMoreData") > menuLoads);
    }
}
