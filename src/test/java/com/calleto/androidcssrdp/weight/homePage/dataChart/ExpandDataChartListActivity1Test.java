/*
 * Robolectric tests for the expanded table opened from the "more" link of the home page's
 * DataChartLinearLayout block. The first test checks the title, a department, the totals row and
 * the customer rows. It then applies a department filter chosen in an options picker, which
 * reloads through homeDataInit with "dept":"d2" in the hbTable block request, and opens a row's
 * record in FormReportDetailActivity with its dataMap. The other tests check that a filter
 * matching no rows empties the table and that a recreated activity loads its block again.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportDetailActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ExpandDataChartListActivity1Test extends MainWindowTest {

    @Test
    public void moreExpandsTheTableWithTotalsFilterAndRowDetail() {
        MainActivity main = openHome();
        tap(more(block(main, DataChartLinearLayout.class)));
        Intent expand = nextStarted(main);
        assertEquals(ExpandDataChartListActivity1.class.getName(), className(expand));
        ExpandDataChartListActivity1 table = start(ExpandDataChartListActivity1.class, expand);
        View screen = table.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("甲公司"));
        String shown = texts(screen);
        // The shown text is the assertion message, so a failure prints what the screen held. The
        // totals row appears as "总和金额|300".
        assertTrue(shown, shown.contains("部门销售表") && shown.contains("销售一部") && shown.contains("总和金额|300"));

        // filter by a department
        table.findViewById(R.id.right_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(filter.getContentView().findViewById(R.id.value_tv));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView);
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        // The load count is read before the sure button is pressed, so the wait ends only when a
        // new homeDataInit request has been sent.
        int loads = count("homeDataInit");
        tap(filter.getContentView().findViewById(R.id.sure_btn));
        idleUntil(() -> count("homeDataInit") > loads);
        assertTrue(lastBlockRequest("hbTable").contains("\"dept\":\"d2\""));

        // a detail row opens its record
        ExpandableListView list = table.findViewById(R.id.expand_lv);
        // The row view is found by its customer text and clicked at position 1 with id 0.
        list.performItemClick(text(list, "甲公司"), 1, 0);
        Intent detail = nextStarted(table);
        assertEquals(FormReportDetailActivity.class.getName(), className(detail));
        // dataMap is a serializable map of fields, and the customer field's showValue must be the
        // name of the clicked row.
        assertEquals("甲公司", ((Map<?, ?>) ((Map<?, ?>) detail.getSerializableExtra("dataMap")).get("customer")).get("showValue"));
    }

    @Test
    public void aFilterThatMatchesNoRowEmptiesTheTable() {
        MainActivity main = openHome();
        tap(more(block(main, DataChartLinearLayout.class)));
        ExpandDataChartListActivity1 table = start(ExpandDataChartListActivity1.class, nextStarted(main));
        View screen = table.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("甲公司"));

        // The empty page list is set before the filter is confirmed, so the reload triggered by
        // the sure button gets it.
        backend.answer("homeDataInit", "{\"code\":\"1\",\"data\":{\"page\":{\"list\":[]}}}");
        table.findViewById(R.id.right_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int loads = count("homeDataInit");
        tap(filter.getContentView().findViewById(R.id.sure_btn));
        idleUntil(() -> count("homeDataInit") > loads);
        // The old rows must be gone after the empty reload, not kept from the first load.
        assertFalse(texts(screen).contains("甲公司"));
    }

    @Test
    public void aRecreatedTableLoadsItsBlockAgain() {
        MainActivity main = openHome();
        tap(more(block(main, DataChartLinearLayout.class)));
        ActivityController<ExpandDataChartListActivity1> controller =
                Robolectric.buildActivity(ExpandDataChartListActivity1.class, nextStarted(main)).setup();
        idleUntil(() -> texts(controller.get().getWindow().getDecorView()).contains("甲公司"));

        // recreate destroys the activity and builds a new instance, so the screen is read again
        // from controller.get() instead of from the old window.
        controller.recreate();
        View screen = controller.get().getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("甲公司"));
        // The title comes back with the rows, showing that the new instance repeats the full block
        // load.
        assertTrue(texts(screen).contains("部门销售表"));
    }
}
