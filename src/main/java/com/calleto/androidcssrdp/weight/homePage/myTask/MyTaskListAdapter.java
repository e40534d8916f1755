/*
 * Binds TaskApplyModel rows to weight_home_my_task_list_item, showing title, creation time,
 * approval link name and a font icon.
 */
package com.calleto.androidcssrdp.weight.homePage.myTask;

import android.content.Context;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.TaskApplyModel;
import com.calleto.androidcssrdp.utils.Utils;

public class MyTaskListAdapter extends BGAAdapterViewAdapter<TaskApplyModel> {
    private Context context;

    public MyTaskListAdapter(Context context) {
        super(context, R.layout.weight_home_my_task_list_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Only content_layout forwards clicks to the listener the owning layout sets.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TaskApplyModel model) {
        helper.setText(R.id.task_message_tv, model.getTitle());     //待办/待阅 详情
        helper.setText(R.id.date_tv, model.getCreateTime());        //待办/待阅 日期
        helper.setText(R.id.link_name_tv, model.getTaskApprovalLinkName()); //待办/待阅 所处节点名称

        // The icon is the same font glyph for every row, looked up by the key "myApply".
        TextView logoTv = helper.getConvertView().findViewById(R.id.logo_tv);
        logoTv.setText(Utils.fontIconToString("myApply"));
    }

}
