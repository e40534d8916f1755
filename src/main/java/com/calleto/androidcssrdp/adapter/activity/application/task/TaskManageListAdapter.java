/*
 * Binds GroupTreeModel task modules to rows with their name and an optional icon. The drawable id
 * is set on each model by the screen beforehand; this adapter chooses no icons itself.
 */
package com.calleto.androidcssrdp.adapter.activity.application.task;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.GroupTreeModel;

/**
 * Task modules (my tasks, approving, approved, ...): the icon the screen assigned by module id
 * and the module name. The screen handles row taps through the ListView item click.
 */
public class TaskManageListAdapter extends BGAAdapterViewAdapter<GroupTreeModel> {

    public TaskManageListAdapter(Context context) {
        super(context, R.layout.item_activity_task_manage_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GroupTreeModel model) {
        helper.setText(R.id.name_tv, model.getF_FullName());
        // Drawable id 0 marks a module the screen has no icon for.
        if (model.getDrawableId() == 0) {
            // INVISIBLE rather than GONE keeps the icon's space, so names in rows with and without
            // icons line up. Both branches set visibility because recycled rows may carry the
            // other state.
            helper.setVisibility(R.id.icon_iv, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.icon_iv, View.VISIBLE);
            helper.setImageResource(R.id.icon_iv, model.getDrawableId());
        }
    }
}
