/*
 * Covers the external contacts page of the address book: its two rows, the call button and
 * swipe-to-delete. The call button starts an ACTION_CALL only once CALL_PHONE is granted; the
 * first attempt starts nothing. Deleting asks for confirmation, sends the row's id to the delete
 * endpoint and then reloads the list.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExternalContactsFragmentTest extends AddressBookTest {

    @Test
    public void externalContactsAreListedCalledAndDeleted() {
        function("外部联系人");
        ListView contacts = rows(main.addressBookFragment.getView().findViewById(R.id.contacts_lv), 2);
        assertEquals("陈经理", rowText(contacts, 0, R.id.name_tv));
        assertEquals("星河科技", rowText(contacts, 1, R.id.company_tv));

        // Clears activities started earlier, so the null check below measures only this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickRow(contacts, 0, R.id.call_phone_iv);
        assertNull(shadowOf(main).getNextStartedActivity()); // asks for the CALL_PHONE permission first
        grant(Manifest.permission.CALL_PHONE);
        clickRow(contacts, 0, R.id.call_phone_iv);
        // The number in the tel: URI is row 0's phone.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // Counts the list requests before deleting, so a reload after it can be seen as a higher
        // count.
        int lists = sentTo("externalContactsList");
        clickRow(contacts, 1, R.id.swipe_delete_iv);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否确定删除该联系人?"));
        clickInLatestDialog("确认");
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 carries id e2, and that is the id sent to the delete endpoint.
        assertEquals("e2", backend.last("externalContactsDelete").params.get("externalUserId"));
        // A successful delete makes the page ask for the list again.
        idleUntil(() -> sentTo("externalContactsList") > lists);
    }
}
