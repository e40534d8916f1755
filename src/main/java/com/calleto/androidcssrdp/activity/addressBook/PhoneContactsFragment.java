/*
 * Shows the device's contacts in a sticky-header list and handles the list's call and SMS buttons.
 * lazyLoad keeps trying to read the contacts until one load has succeeded, and each try first asks
 * for READ_CONTACTS through PermissionsManager. loadContacts sorts the result, fills both this
 * page's list and the shared static search list, and draws them. A call goes through a second
 * permission request, and the chosen contact is held in selectContactsInfo between the tap and the
 * grant.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.addressBook.PhoneContactsListAdapter;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.utils.ContactsUtils;
import com.calleto.androidcssrdp.utils.PinyinComparator;
import com.calleto.stickylistheaders.StickyListHeadersListView;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Address-book page of the phone's own contacts, grouped under their index letters, with call and
 * SMS buttons. The contacts are read (after the READ_CONTACTS grant) the first time the page is
 * shown; they are also kept in contactsInfoSearchAllList, which UserSearchActivity (moduleFlag 23)
 * searches.
 */
public class PhoneContactsFragment extends BaseLazyFragment implements PhoneContactsListAdapter.ChildOnItemListener {
    /**
     * Every contact read from the phone, in list order; UserSearchActivity filters it by name.
     */
    public static List<ContactsInfo> contactsInfoSearchAllList = new ArrayList<>();

    private StickyListHeadersListView contactsLv;
    private List<ContactsInfo> contactsInfoList = new ArrayList<>();
    private PhoneContactsListAdapter phoneContactsListAdapter;
    private ContactsInfo selectContactsInfo;
    /**
     * Only loadContacts sets this, so after a denial the permission is asked for again the next
     * time the page is shown.
     */
    private boolean loaded = false;

    public static PhoneContactsFragment newInstance() {
        Bundle args = new Bundle();
        PhoneContactsFragment fragment = new PhoneContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_phone_contacts;
    }

    @Override
    public void initViews(View view) {
        contactsLv = view.findViewById(R.id.contacts_lv);
    }

    @Override
    protected void lazyLoad() {
        if (!loaded) {
            requestContacts();
        }
    }

    private void requestContacts() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.READ_CONTACTS}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        loadContacts();
                    }

                    @Override
                    public void onDenied(String permission) {
                        CustomToast.INSTANCE.showToast(context, "未获得读取通讯录权限");
                    }
                });
    }

    /**
     * Reads the contacts, sorts them by index letter ("#" last) and shows them.
     */
    private void loadContacts() {
        List<ContactsInfo> phoneList = ContactsUtils.getPhoneContacts(context);
        // Sorting before the adapter sees the list keeps each index letter's contacts next to each
        // other under one header.
        Collections.sort(phoneList, new PinyinComparator());
        loaded = true;
        contactsInfoList.clear();
        contactsInfoList.addAll(phoneList);
        // The static search list gets its own copy, so later changes to contactsInfoList don't
        // alter what the search screen filters.
        contactsInfoSearchAllList = new ArrayList<>(phoneList);
        // The first load creates the adapter over contactsInfoList, and later loads pass the
        // refilled list to updateListView.
        if (phoneContactsListAdapter == null) {
            phoneContactsListAdapter = new PhoneContactsListAdapter(context, contactsInfoList);
            phoneContactsListAdapter.setChildOnItemListener(this);
            contactsLv.setAdapter(phoneContactsListAdapter);
        } else {
            phoneContactsListAdapter.updateListView(contactsInfoList);
        }
        if (contactsInfoList.isEmpty()) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
        }
    }

    @Override
    public void callPhoneOnClick(int position, ContactsInfo model) {
        // The contact is kept in a field because callPhone runs later from the permission callback
        // and takes no arguments.
        selectContactsInfo = model;
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        callPhone();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL needs CALL_PHONE at the moment of the call, so without the grant nothing
        // happens.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + selectContactsInfo.getNumber()));
        startActivity(intent);
    }

    @Override
    public void sendMessageOnClick(int position, ContactsInfo model) {
        // Sending an SMS needs no permission: ACTION_VIEW with an smsto: URI opens a messaging app
        // addressed to the number.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + model.getNumber()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to PermissionsManager so the pending onGranted or onDenied callbacks
        // above can run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
