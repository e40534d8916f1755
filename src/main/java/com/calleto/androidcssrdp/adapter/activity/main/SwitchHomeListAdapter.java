/*
 * Reuses RemindTypeSelectListAdapter unchanged and passes only the context, so its row layout,
 * binding and click reporting also apply to home pages.
 */
package com.calleto.androidcssrdp.adapter.activity.main;

import android.content.Context;

import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.RemindTypeSelectListAdapter;

/**
 * Home pages to switch to: one row per page, the name and a tick on the selected one. Rows report
 * taps on content_layout; the screen keeps the single selection.
 */
public class SwitchHomeListAdapter extends RemindTypeSelectListAdapter {

    public SwitchHomeListAdapter(Context context) {
        super(context);
    }
}
