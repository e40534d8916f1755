/*
 * Builds on the normal history row. The parent fills the date, times and places and hides
 * state_tv; this class then shows state_tv again with a reason chosen by moduleFalg. The reason is
 * worked out at bind time, so a new setModuleFalg value only appears on rows bound after the call.
 */
package com.calleto.androidcssrdp.adapter.activity.me.attendanceCard;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.CommuterClockMode;

/**
 * Abnormal days of the month, for the tab given by setModuleFalg: 1 late or early leave, 2 missing
 * card, 3 absent. Each row is a clock-in history row plus the reason in state_tv.
 */
public class AttendanceCardAbNormalHisListAdapter extends AttendanceCardNormalHisListAdapter {

    /**
     * Starts at 1, so rows show the late or early reason until setModuleFalg is called.
     */
    private int moduleFalg = 1;

    public AttendanceCardAbNormalHisListAdapter(Context context) {
        super(context);
    }

    public void setModuleFalg(int moduleFalg) {
        this.moduleFalg = moduleFalg;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommuterClockMode model) {
        // The parent must run first because it sets state_tv to GONE; calling it afterwards would
        // hide the reason again.
        super.fillData(helper, position, model);
        helper.setVisibility(R.id.state_tv, View.VISIBLE);
        helper.setText(R.id.state_tv, reason(model));
    }

    private String reason(CommuterClockMode model) {
        if (moduleFalg == 1) {
            // "0" marks a late or early card, as AttendanceCardFragment reads it.
            boolean late = "0".equals(model.getIsLately());
            boolean early = "0".equals(model.getIsLeavely());
            if (late && early) {
                return "迟到 早退";
            }
            // For example, isLately "0" with isLeavely "1" gives 迟到. When neither is "0" the text
            // is empty but state_tv stays visible.
            return late ? "迟到" : (early ? "早退" : "");
        }
        if (moduleFalg == 2) {
            // isMissingCard: M the morning card, E the evening card.
            if ("M".equals(model.getIsMissingCard())) {
                return "上班缺卡";
            }
            if ("E".equals(model.getIsMissingCard())) {
                return "下班缺卡";
            }
            return "缺卡";
        }
        if (moduleFalg == 3) {
            return "旷工";
        }
        // Any moduleFalg other than 1, 2 or 3 leaves state_tv visible with empty text.
        return "";
    }
}
