/*
 * Adds no behaviour to SelectUserToGroupListAdapter. Unlike BossSayReadUserUserListAdapter, its
 * constructor does not call setMode(1), so each user of this class makes that call itself.
 */
package com.calleto.androidcssrdp.adapter.activity.me.attendanceCard;

import android.content.Context;

import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupListAdapter;

/**
 * Users of an attendance rule: the user rows of the user picker (avatar and name). The screen
 * calls setMode(1), which hides the check boxes, since nothing is picked here.
 */
public class AttendanceUserDetailListAdapter extends SelectUserToGroupListAdapter {

    public AttendanceUserDetailListAdapter(Context context) {
        super(context);
    }
}
