/*
 * Binds each TaskApplyBack record to a row with user name, time and a prefixed reason. Every field
 * passes through emptyIfNull, so a null never prints as "null".
 */
package com.calleto.androidcssrdp.adapter.activity.application.task;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.TaskApplyBack;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Take-back history of a task: who took it back, when, and the reason given.
 */
public class TaskBackHistoryListAdapter extends BGAAdapterViewAdapter<TaskApplyBack> {

    public TaskBackHistoryListAdapter(Context context) {
        super(context, R.layout.item_activity_task_back_history_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TaskApplyBack model) {
        helper.setText(R.id.user_name_tv, emptyIfNull(model.getUserName()));
        helper.setText(R.id.date_tv, emptyIfNull(model.getCreateTime()));
        // With an empty reason, the row still shows the label "取回原因：" on its own.
        helper.setText(R.id.reason_tv, "取回原因：" + emptyIfNull(model.getReason()));
    }

    /**
     * Utils.stringIsEmpty decides the case: any string it counts as empty becomes "".
     */
    private static String emptyIfNull(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }
}
