/*
 * Covers the phone book page of the address book. Rows are grouped by index letter, and a name
 * with no letter is placed under "#" at the end. Each row can start a call or an SMS composer for
 * its own number. If the contacts permission is denied, the page shows a toast and no list.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calleto.androidcssrdp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneContactsFragmentTest extends AddressBookTest {

    /**
     * Searches the address book fragment's child fragments, because the page is not reachable
     * through a field. If none is a PhoneContactsFragment, the test fails with an AssertionError.
     */
    private PhoneContactsFragment page() {
        for (Fragment fragment : main.addressBookFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PhoneContactsFragment) {
                return (PhoneContactsFragment) fragment;
            }
        }
        throw new AssertionError("no phone contacts page");
    }

    private ListView phoneContacts(int count) {
        function("手机通讯录");
        // The sticky-header list wraps the ListView as its first child.
        return rows(((ViewGroup) page().getView().findViewById(R.id.contacts_lv)).getChildAt(0), count);
    }

    @Test
    public void thePhoneBookIsShownByIndexLetterWithCallAndText() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        phoneBook(new String[]{"李雷", "13700000001", "L"}, new String[]{"韩梅梅", "13700000002", "H"},
                new String[]{"110", "110", "#"});
        ListView contacts = phoneContacts(3);
        // H sorts before L, so the second entry in the phone book is shown first.
        assertEquals("韩梅梅", rowText(contacts, 0, R.id.name_tv));
        assertEquals("H", rowText(contacts, 0, R.id.catalog_tv));
        assertEquals("110", rowText(contacts, 2, R.id.name_tv));
        // The numeric entry falls into the "#" group, which is placed after all letters.
        assertEquals("#", rowText(contacts, 2, R.id.catalog_tv));

        // Row 1 is the L entry, so the call goes to its number.
        clickRow(contacts, 1, R.id.call_phone_iv);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
        clickRow(contacts, 0, R.id.send_message_iv);
        assertEquals("smsto:13700000002", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheContactsPermissionTheUserIsTold() {
        phoneBook(new String[]{"李雷", "13700000001", "L"});
        function("手机通讯录");
        // Calls the permission callback directly with request code 1 and a denial. READ_CONTACTS
        // was never granted, so this is the path a refused dialog would take.
        page().onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得读取通讯录权限", ShadowToast.getTextOfLatestToast());
    }
}
