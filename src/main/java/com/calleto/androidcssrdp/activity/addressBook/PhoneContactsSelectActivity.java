/*
 * Shows a multi-select list over the phone's contacts with a horizontal bar of the chosen ones.
 * initViews reads moduleFlag and the caller's contacts, and after READ_CONTACTS is granted,
 * loadContacts marks those caller contacts ticked and disabled. contentOnClick and
 * onSelectBarItemClick keep each contact's isSelect and selectContactsInfoList in step, and
 * setSelectBarAdapter redraws the bar and the count. onRightTvClick hands over only
 * selectContactsInfoList, never the fixed contacts.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.PhoneContactsMultiBarListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.PhoneContactsMultiListAdapter;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.utils.ContactsUtils;
import com.calleto.androidcssrdp.utils.PinyinComparator;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.stickylistheaders.StickyListHeadersListView;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks several contacts of the phone book to add as external contacts. The chosen ones also show
 * in a bar on top, where they can be removed.
 * <p>
 * moduleFlag 0 (from the add-contacts popup): confirming opens ExternalContactsAddMutilActivity
 * with the choice; this screen stays until that one has saved (it finishes it through
 * getActivity()). moduleFlag 1 (from ExternalContactsAddMutilActivity): the contacts it already
 * holds (selectContactsInfoList, matched by number) show ticked and fixed, and confirming returns
 * the newly chosen ones with RESULT_CODE.
 */
public class PhoneContactsSelectActivity extends BaseActivity implements PhoneContactsMultiListAdapter.ChildOnItemListener,
        PhoneContactsMultiBarListAdapter.OnSelectBarItemClickListener {
    /**
     * This code is returned to the caller with the result when moduleFlag is 1.
     */
    public static final int RESULT_CODE = 231;

    /**
     * Set only for moduleFlag 0 and cleared in onDestroy only while it still points at this
     * instance, so destroying an older picker does not unset a newer one.
     */
    private static PhoneContactsSelectActivity activity;

    private RecyclerView selectBarRv;
    private StickyListHeadersListView contactsLv;

    private int moduleFlag = 0;
    private List<ContactsInfo> contactsInfoList = new ArrayList<>();
    /** Contacts ticked on this screen, in the order they were ticked. */
    private List<ContactsInfo> selectContactsInfoList = new ArrayList<>();
    /** Contacts the caller already holds; they cannot be ticked again. */
    private List<ContactsInfo> fixedContactsInfoList = new ArrayList<>();
    private PhoneContactsMultiListAdapter contactsListAdapter;
    private PhoneContactsMultiBarListAdapter selectBarListAdapter;

    /**
     * Returns null once the picker has been destroyed, and also when only moduleFlag 1 pickers
     * have been opened.
     */
    public static PhoneContactsSelectActivity getActivity() {
        return activity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_phone_contacts_select;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("选择手机联系人");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("确定");

        selectBarRv = findViewById(R.id.select_bar_rv);
        contactsLv = findViewById(R.id.contacts_lv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The layout is horizontal so the chosen contacts line up as one scrolling bar.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectBarRv.setLayoutManager(manager);

        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        // Only the picker that opened ExternalContactsAddMutilActivity waits to be finished by it.
        if (moduleFlag == 0) {
            activity = this;
        }
        // The caller's list arrives as a Serializable extra; when it is absent or empty,
        // fixedContactsInfoList stays empty and nothing is locked.
        List<ContactsInfo> given = (List<ContactsInfo>) getIntent().getSerializableExtra("selectContactsInfoList");
        if (!Utils.listIsEmpty(given)) {
            fixedContactsInfoList.addAll(given);
        }
        // The bar is drawn before the contacts load, so it starts hidden and the confirm text
        // starts without a count.
        setSelectBarAdapter();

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

    private void loadContacts() {
        // This replaces the list object, so an existing adapter must be handed the new list
        // through updateListView.
        contactsInfoList = ContactsUtils.getPhoneContacts(context);
        Collections.sort(contactsInfoList, new PinyinComparator());
        for (ContactsInfo contactsInfo : contactsInfoList) {
            for (ContactsInfo fixed : fixedContactsInfoList) {
                // Matching is by number only, so a fixed entry without a number locks nothing; the
                // break stops the search at the first fixed contact with the same number.
                if (fixed.getNumber() != null && fixed.getNumber().equals(contactsInfo.getNumber())) {
                    contactsInfo.isSelect = true;
                    // With isEnable false, contentOnClick ignores the row, so a locked contact
                    // never enters selectContactsInfoList.
                    contactsInfo.isEnable = false;
                    break;
                }
            }
        }
        if (contactsListAdapter == null) {
            contactsListAdapter = new PhoneContactsMultiListAdapter(context, contactsInfoList);
            contactsListAdapter.setChildOnItemListener(this);
            contactsLv.setAdapter(contactsListAdapter);
        } else {
            contactsListAdapter.updateListView(contactsInfoList);
        }
        if (contactsInfoList.isEmpty()) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
        }
    }

    @Override
    public void contentOnClick(int position, ContactsInfo model) {
        if (!model.isEnable) {
            return;
        }
        model.isSelect = !model.isSelect;
        if (model.isSelect) {
            selectContactsInfoList.add(model);
        } else {
            // The same object was added when it was ticked, so this removal finds it.
            selectContactsInfoList.remove(model);
        }
        contactsListAdapter.notifyDataSetChanged();
        setSelectBarAdapter();
    }

    @Override
    public void onSelectBarItemClick(View view, int position) {
        // Ignores a position that no longer lies inside selectContactsInfoList.
        if (position < 0 || position >= selectContactsInfoList.size()) {
            return;
        }
        // Clearing isSelect on the object the list also holds is enough for the list adapter's
        // notify to drop its tick.
        ContactsInfo contactsInfo = selectContactsInfoList.remove(position);
        contactsInfo.isSelect = false;
        if (contactsListAdapter != null) {
            contactsListAdapter.notifyDataSetChanged();
        }
        setSelectBarAdapter();
    }

    /**
     * Shows the ticked contacts in the bar and their number on the confirm text.
     */
    private void setSelectBarAdapter() {
        // For example, three ticked contacts show "确定(3)", while none shows plain "确定" and hides
        // the bar.
        rightTv.setText(selectContactsInfoList.isEmpty() ? "确定" : "确定(" + selectContactsInfoList.size() + ")");
        selectBarRv.setVisibility(selectContactsInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        if (selectBarListAdapter == null) {
            selectBarListAdapter = new PhoneContactsMultiBarListAdapter(context);
            selectBarListAdapter.setOnSelectBarItemClickListener(this);
            selectBarListAdapter.setSelectBarOptionList(selectContactsInfoList);
            selectBarRv.setAdapter(selectBarListAdapter);
        } else {
            selectBarListAdapter.setSelectBarOptionList(selectContactsInfoList);
            selectBarListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightTvClick() {
        // An empty selection only shows a toast; fixed contacts do not count toward it.
        if (selectContactsInfoList.isEmpty()) {
            CustomToast.INSTANCE.showToast(context, "请选择联系人");
            return;
        }
        // A copy is sent so the extra is not the live list this screen keeps editing.
        List<ContactsInfo> result = new ArrayList<>(selectContactsInfoList);
        // Any flag other than 1 takes the else branch and opens ExternalContactsAddMutilActivity.
        if (moduleFlag == 1) {
            Intent data = new Intent();
            data.putExtra("selectContactsInfoList", (Serializable) result);
            setResult(RESULT_CODE, data);
            finish();
        } else {
            Intent intent = new Intent(context, ExternalContactsAddMutilActivity.class);
            intent.putExtra("selectContactsInfoList", (Serializable) result);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results also go to PermissionsManager, which then runs the onGranted or onDenied
        // callback set in initViews.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
