/*
 * Checks that a form's dialog-select field opens a list of another form's records, that picking
 * one closes the list and fills the field, and that saving sends the picked key. Requests are
 * checked through the recorded backend calls. The main looper is idled so that the pick reaches
 * the form before its text is read.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormEngineTest;

import org.junit.Test;

public class DialogDetailListActivityTest extends FormEngineTest {

    @Test
    public void pickARecordOfAnotherForm() {
        FormAddActivity form = openLeaveForm();
        find(row(form, "e16"), DialogSelectTextView.class).performClick();
        DialogDetailListActivity records = startNext(form, DialogDetailListActivity.class);
        ListView list = records.findViewById(R.id.show_list);
        // The list fills only after its request is answered, so the count is polled until both
        // records are there.
        idleUntil(() -> list.getCount() == 2);
        assertEquals("合同", records.titleBarNameTv.getText().toString());
        // The init request names form f4 as billId, and the list request's operation is then
        // "f4.select".
        assertEquals("f4", jsonStr("dialogSelectFormInitList").get("billId").getAsString());
        assertEquals("f4.select", backend.last("private/contractSelect").params.get("operation"));
        assertTrue(textsOf(list.getAdapter().getView(1, null, list)).contains("金额：120000"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.content_root_layout).performClick();
        idleUntil(records::isFinishing);
        // "k2" is the key of the record in row 1; it is sent as a JSON array to
        // elementRelativeMulti, and the same array is later saved under contract.
        assertEquals("[\"k2\"]", jsonStr("elementRelativeMulti").get("selectValued").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("场地租赁合同", find(row(form, "e16"), DialogSelectTextView.class).getText().toString());

        saveUntil(form, "flowCheck");
        assertEquals("[\"k2\"]", jsonStr("flowCheck").get("contract").toString());
    }
}
