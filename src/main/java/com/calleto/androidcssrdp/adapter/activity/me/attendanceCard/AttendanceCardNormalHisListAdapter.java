/*
 * Fills one clock-in history row per day: the day with its weekday, then the in and out cards,
 * each with its time or a missing-card label and its place. Empty values go through the two
 * protected helpers, which the abnormal-history subclass also relies on.
 */
package com.calleto.androidcssrdp.adapter.activity.me.attendanceCard;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.CommuterClockMode;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Clock-in history of the month, one row per working day: the day, and the clock-in and
 * clock-out time with the place of each ("未打卡" where a card is missing).
 */
public class AttendanceCardNormalHisListAdapter extends BGAAdapterViewAdapter<CommuterClockMode> {

    public AttendanceCardNormalHisListAdapter(Context context) {
        super(context, R.layout.item_attendance_card_his_list);
    }

    /**
     * Registers no child views, so no part of the row reports taps through the item child click
     * listener.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommuterClockMode model) {
        helper.setText(R.id.date_tv, text(model.getCheckDay()) + " " + text(model.getWeek()));
        // Hidden on every bind because row views are reused. The abnormal subclass turns it back
        // on after calling this method.
        helper.setVisibility(R.id.state_tv, View.GONE);
        helper.setText(R.id.clock_in_tv, "上班打卡 " + timeOrMissing(model.getClockInTime()));
        helper.setText(R.id.clock_in_address_tv, text(model.getClockInAddress()));
        helper.setText(R.id.clock_out_tv, "下班打卡 " + timeOrMissing(model.getClockOutTime()));
        helper.setText(R.id.clock_out_address_tv, text(model.getClockOutAddress()));
    }

    protected static String text(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }

    /**
     * A time that Utils.stringIsEmpty treats as empty shows 未打卡; any other value, such as "08:59",
     * is shown as it is.
     */
    protected static String timeOrMissing(String time) {
        return Utils.stringIsEmpty(time) ? "未打卡" : time;
    }
}
