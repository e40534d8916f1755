/*
 * Checks the resource board screens reached from home. Tapping a board shows its resources by time
 * slot, and a slot opens its booking's detail. The more link lists all boards and opens the one
 * picked. Board and booking ids are read back from requests and intents as rb1, r1 and rb2.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.entity.ResBoardModel;

import org.junit.Test;

public class ResBoardApplyActivityTest extends MainWindowTest {

    @Test
    public void boardFromTheHomeShowsItsResourcesAndOpensOne() {
        MainActivity main = openHome();
        tap(text(block(main, ResBoardLinearLayout.class), "会议室"));
        Intent open = nextStarted(main);
        assertEquals(ResBoardApplyActivity.class.getName(), className(open));
        ResBoardApplyActivity board = start(ResBoardApplyActivity.class, open);
        View screen = board.getWindow().getDecorView();
        // The first slot's text marks the end of loading; the date, the room with its count, the
        // free count and the capacity are then checked in one text snapshot.
        idleUntil(() -> texts(screen).contains("时段:上午"));
        assertEquals("rb1", backend.last("resboardDetail").params.get("resBoardId"));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("5月6日") && shown.contains("一号会议室(2)") && shown.contains("空闲(2)") && shown.contains("10人"));

        tap(text(screen, "时段:上午"));
        Intent detail = nextStarted(board);
        assertEquals(FormDetailActivity.class.getName(), className(detail));
        assertEquals("f9", detail.getStringExtra("formId"));
        assertEquals("r1", detail.getStringExtra("dataId"));
        // The slot tap also sends resBoardDataDetail with the booking's dataId r1 in its jsonStr.
        assertTrue(backend.last("private/resBoardDataDetail").params.get("jsonStr").contains("\"dataId\":\"r1\""));
    }

    @Test
    public void moreListsTheBoards() {
        MainActivity main = openHome();
        tap(more(block(main, ResBoardLinearLayout.class)));
        ResBoardListActivity list = start(ResBoardListActivity.class, nextStarted(main));
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("车辆"));
        GridView grid = list.findViewById(R.id.res_board_gv);
        // The second cell is clicked at position 1 with id 1, and it must open the board with id
        // rb2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = nextStarted(list);
        assertEquals(ResBoardApplyActivity.class.getName(), className(open));
        assertEquals("rb2", ((ResBoardModel) open.getSerializableExtra("resBoardModel")).getResBoardId());
    }
}
