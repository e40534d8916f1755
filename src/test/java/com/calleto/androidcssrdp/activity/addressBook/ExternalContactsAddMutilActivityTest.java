/*
 * Drives the batch-add flow for external contacts end to end, from picking numbers in the phone
 * book to the single request that saves them all. The address book's add menu opens the phone
 * picker. Its confirmation opens the batch screen, and that screen can reopen the picker and the
 * single-contact editor. Robolectric does not return results on its own, so each result goes back
 * by hand through returnResult, using the request Intent that was peeked before the child screen
 * was opened. The test ends by reading the JSON sent to the save endpoint and checking that the
 * picker has finished as well.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExternalContactsAddMutilActivityTest extends AddressBookTest {

    /** The rows of the phone book picker (its sticky-header list wraps a ListView). */
    private static ListView phoneRows(Activity picker, int count) {
        // The sticky-header list's first child is the real ListView, so rows are read and clicked
        // there rather than on the wrapper.
        return rows(((ViewGroup) picker.findViewById(R.id.contacts_lv)).getChildAt(0), count);
    }

    /** Hands the result the screen finished with to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to, Intent request) {
        // Robolectric's receiveResult matches the given Intent to the request it was started with,
        // so it must be the same object that started the child. That is why callers peek it before
        // the child is opened.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void contactsPickedFromThePhoneBookAreAddedTogether() {
        grant(Manifest.permission.READ_CONTACTS);
        phoneBook(new String[]{"李雷", "13700000001", "L"}, new String[]{"韩梅梅", "13700000002", "H"},
                new String[]{"王芳", "13700000003", "W"});
        rows(main.addressBookFragment.getView().findViewById(R.id.contacts_lv), 2);
        main.addressBookFragment.getView().findViewById(R.id.add_contacts_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.form_phone_tv).performClick();
        PhoneContactsSelectActivity picker = next(main, PhoneContactsSelectActivity.class);
        ListView phone = phoneRows(picker, 3);
        // Rows are ordered by index letter, so H comes before L and the contact added second is
        // shown first.
        assertEquals("韩梅梅", rowText(phone, 0, R.id.name_tv));
        clickRow(phone, 0, R.id.content_layout);
        clickRow(phone, 1, R.id.content_layout);
        // Two rows are picked, so the confirm label carries the count 2.
        assertEquals("确定(2)", picker.rightTv.getText().toString());

        picker.rightTv.performClick();
        ExternalContactsAddMutilActivity batch = next(picker, ExternalContactsAddMutilActivity.class);
        assertEquals("批量添加外部联系人", batch.titleBarNameTv.getText().toString());
        ListView contacts = rows(batch.findViewById(R.id.contacts_lv), 2);
        FlowLayout labels = batch.findViewById(R.id.label_layout);
        // The batch screen loads its label choices after it opens, so the test waits for all three
        // before using them.
        idleUntil(() -> labels.getChildCount() == 3);

        batch.findViewById(R.id.add_contacts_layout).performClick();
        // Kept so the second picker's answer can be routed back to the batch screen under the same
        // request.
        Intent more = shadowOf(batch).peekNextStartedActivity();
        PhoneContactsSelectActivity again = next(batch, PhoneContactsSelectActivity.class);
        ListView all = phoneRows(again, 3);
        clickRow(all, 0, R.id.content_layout);
        assertEquals("确定", again.rightTv.getText().toString());
        clickRow(all, 2, R.id.content_layout);
        again.rightTv.performClick();
        returnResult(again, batch, more);
        // The second pick adds only the third phone entry, so the list grows from two rows to
        // three with that entry last.
        assertEquals("王芳", rowText(rows(contacts, 3), 2, R.id.name_tv));

        // Row 1 is the L entry, as the prefilled name in the editor confirms.
        clickRow(contacts, 1, R.id.edit_iv);
        Intent editRequest = shadowOf(batch).peekNextStartedActivity();
        ExternalContactsAddActivity edit = next(batch, ExternalContactsAddActivity.class);
        assertEquals("李雷", text(edit, R.id.name_et));
        ((EditText) edit.findViewById(R.id.name_et)).setText("李雷(同学)");
        edit.rightTv.performClick();
        // The edited name replaces row 1 in place, and the row order stays the same.
        returnResult(edit, batch, editRequest);
        assertEquals("李雷(同学)", rowText(contacts, 1, R.id.name_tv));
        // Deleting the H entry leaves two rows, and these are the two later found in the request.
        clickRow(contacts, 0, R.id.delete_iv);
        rows(contacts, 2);

        // Confirming with no label chosen is refused with a toast, and nothing closes.
        batch.rightTv.performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        find(labels, "客户").performClick();
        batch.rightTv.performClick();
        idleUntil(batch::isFinishing);
        // The save request carries every contact in one jsonStr field, as an externalUserList
        // array.
        JsonArray sent = JsonParser.parseString(backend.last("externalContactsAdd").params.get("jsonStr"))
                .getAsJsonObject().getAsJsonArray("externalUserList");
        assertEquals(2, sent.size());
        JsonObject first = sent.get(0).getAsJsonObject();
        assertEquals("李雷(同学)", first.get("name").getAsString());
        // Only the name was edited, so the original phone number goes out unchanged.
        assertEquals("13700000001", first.get("phone").getAsString());
        // The one label chosen on the batch screen is sent with each contact as a one-item list.
        assertEquals("[\"客户\"]", first.get("labelList").toString());
        assertEquals("王芳", sent.get(1).getAsJsonObject().get("name").getAsString());
        // Saving closes the first picker too, not only the batch screen.
        assertTrue(picker.isFinishing());
    }
}
