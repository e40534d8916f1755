/*
 * Adds no code to RemindTypeSelectListAdapter, so the row layout, the tick display and the click
 * registration all come from that class.
 */
package com.calleto.androidcssrdp.adapter.activity.me.attendanceCard;

import android.content.Context;

import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.RemindTypeSelectListAdapter;

/**
 * Days of the week for an attendance rule: the day name and a tick on each selected day (several
 * may be ticked). Rows report taps on content_layout.
 */
public class SelectWorkDayListAdapter extends RemindTypeSelectListAdapter {

    public SelectWorkDayListAdapter(Context context) {
        super(context);
    }
}
