/*
 * Fills three picker fields of the leave form in turn. Each time it opens the picker from the
 * field, chooses items and returns, then reads the field's row. The main looper is idled after
 * each pick so the result reaches the form before the text is read. Finally it saves, and the
 * flowCheck request must carry approver u3, copies u2 and u4, and department dep11.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormEngineTest;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectActivity;
import com.calleto.androidcssrdp.weight.multiSelect.MultiSelectTextView;
import com.calleto.androidcssrdp.weight.tree.TreeMainActivity;
import com.calleto.androidcssrdp.weight.tree.TreeTextView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The single, multiple and tree pickers of a form's fields. */
public class SingleSelectActivityTest extends FormEngineTest {

    @Test
    public void singleMultipleAndTreePickersFillTheirFields() {
        FormAddActivity form = openLeaveForm();

        find(row(form, "e6"), SingleSelectInnerRelativeLayout.class).performClick();
        SingleSelectActivity single = startNext(form, SingleSelectActivity.class);
        ListView people = single.findViewById(R.id.list);
        idleUntil(() -> people.getCount() == 2);
        // The picker's request names the field it serves, e6.
        assertEquals("e6", jsonStr("elementRelative").get("elementId").getAsString());
        // Position 1 picks the second person, shown as "王五" and later sent as u3.
        people.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsOf(row(form, "e6")).contains("王五"));

        find(row(form, "e7"), MultiSelectTextView.class).performClick();
        MultiSelectActivity multi = startNext(form, MultiSelectActivity.class);
        ListView copies = multi.findViewById(R.id.list);
        idleUntil(() -> copies.getCount() == 3);
        // Toggling positions 0 and 2 makes the button count 2, and the field shows both names
        // joined by a comma.
        copies.performItemClick(null, 0, 0);
        copies.performItemClick(null, 2, 2);
        assertEquals("确定(2)", multi.rightTv.getText().toString());
        multi.rightTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsOf(row(form, "e7")).toString(), textsOf(row(form, "e7")).contains("李四,赵六"));

        find(row(form, "e12"), TreeTextView.class).performClick();
        TreeMainActivity tree = startNext(form, TreeMainActivity.class);
        ListView nodes = tree.findViewById(R.id.tree_lv);
        idleUntil(() -> nodes.getCount() == 3);
        // The view with id 1 inside the second node's row is clicked, so one node is chosen before
        // confirming.
        nodes.getAdapter().getView(1, null, nodes).findViewById(1).performClick();
        tree.rightTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsOf(row(form, "e12")).contains("前端组"));

        saveUntil(form, "flowCheck");
        JsonObject sent = jsonStr("flowCheck");
        // Each field's ids are checked in the sent JSON: a plain string for the single pick and
        // arrays for the multiple and tree picks.
        assertEquals("u3", sent.get("approver").getAsString());
        assertEquals("[\"u2\",\"u4\"]", sent.get("copyTo").toString());
        assertEquals("[\"dep11\"]", sent.get("dept").toString());
    }
}
