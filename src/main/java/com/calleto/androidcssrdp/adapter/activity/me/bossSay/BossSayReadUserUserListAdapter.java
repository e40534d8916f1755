package com.calleto.androidcssrdp.adapter.activity.me.bossSay;

import android.content.Context;

import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupListAdapter;

/**
 * Users who have (or have not) read a boss post: the user rows of the user picker without check
 * boxes. A tap on content_layout opens the user's card.
 */
public class BossSayReadUserUserListAdapter extends SelectUserToGroupListAdapter {

    public BossSayReadUserUserListAdapter(Context context) {
        super(context);
        setMode(1);
    }
}
