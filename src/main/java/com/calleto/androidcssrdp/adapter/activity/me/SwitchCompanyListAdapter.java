/*
 * Adds nothing to RemindTypeSelectListAdapter. The company list uses that class's row layout, tick
 * display and click registration as they are.
 */
package com.calleto.androidcssrdp.adapter.activity.me;

import android.content.Context;

import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.RemindTypeSelectListAdapter;

/**
 * Companies of the logged-in phone number: the name and a tick on the current (selected) company.
 * Rows report taps on content_layout.
 */
public class SwitchCompanyListAdapter extends RemindTypeSelectListAdapter {

    public SwitchCompanyListAdapter(Context context) {
        super(context);
    }
}
