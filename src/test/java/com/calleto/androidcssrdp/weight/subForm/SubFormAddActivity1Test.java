/*
 * Tests the sub-form flow under Robolectric from start to end. Clicking the SubFormTextView in row
 * e11 of the leave form starts SubFormAddActivity1; the test captures that Intent and launches the
 * activity itself. It adds two rows, fills the first and deletes the second. It then confirms and
 * checks that the parent row reports one sub-form. Saving must send only the remaining row in the
 * details of the flowCheck call.
 */
package com.calleto.androidcssrdp.weight.subForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormEngineTest;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SubFormAddActivity1Test extends FormEngineTest {

    /**
     * RecyclerView creates and binds its child views only during a layout pass, and the test never
     * attaches the list to a window. A forced measure and layout at an exact 1080x1920 px makes
     * getChildCount and getChildAt return real rows. The later assertion relies on both added rows
     * fitting in that height.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void addTwoRowsDeleteOneAndSaveTheRest() {
        FormAddActivity form = openLeaveForm();
        find(row(form, "e11"), SubFormTextView.class).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        ActivityController<SubFormAddActivity1> controller = Robolectric.buildActivity(SubFormAddActivity1.class, intent).setup();
        SubFormAddActivity1 rows = controller.get();
        assertEquals("明细", rows.titleBarNameTv.getText().toString());
        rows.findViewById(R.id.add_layout).performClick();
        rows.findViewById(R.id.add_layout).performClick();
        // Runs whatever the two add clicks posted to the main thread before the list is laid out
        // and its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = rows.findViewById(R.id.sub_form_lv);
        layOut(list);
        assertEquals(2, list.getChildCount());
        find(list.getChildAt(0), SingleInputLinearLayout.class).getEditText().setText("笔记本电脑");
        find(list.getChildAt(0), AmountInputLinearLayout.class).getEditText().setText("2");
        // The second row's swipe-delete button is clicked directly, with no swipe gesture, while
        // the first row keeps the values typed into it.
        list.getChildAt(1).findViewById(R.id.iv_item_swipe_delete).performClick();
        // After the deletion, the count is read from the adapter, so it checks the data behind the
        // list and not just the views left on screen.
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());

        rows.findViewById(R.id.sure_btn).performClick();
        assertTrue(rows.isFinishing());
        // The finished sub-form is driven to destroyed and the looper is drained. Only after that
        // is the parent row's text read, and it must count exactly one sub-form.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已有子表单1个", find(row(form, "e11"), SubFormTextView.class).getText().toString());

        saveUntil(form, "flowCheck");
        // The details value arrives as a string that holds a JSON array, so it is parsed a second
        // time. With one row left, index 0 is the row filled above.
        JsonArray details = JsonParser.parseString(jsonStr("flowCheck").get("details").getAsString()).getAsJsonArray();
        assertEquals(1, details.size());
        assertEquals("笔记本电脑", details.get(0).getAsJsonObject().get("goods").getAsString());
        assertEquals("2", details.get(0).getAsJsonObject().get("amount").getAsString());
    }
}
