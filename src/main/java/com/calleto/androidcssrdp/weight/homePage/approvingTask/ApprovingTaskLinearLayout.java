/*
 * Reuses the my-task block unchanged for pending approvals and overrides only the "更多" action.
 * That action opens the full approval list named after this block.
 */
package com.calleto.androidcssrdp.weight.homePage.approvingTask;

import android.content.Context;
import android.content.Intent;

import com.calleto.androidcssrdp.activity.application.task.ApprovingTaskListActivity;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.weight.homePage.myTask.MyTaskLinearLayout;

/**
 * 待审批布局: the block's pending approvals, loaded and opened like the my-task block (the server
 * answers for this block's id); "更多" opens the full approval list.
 */
public class ApprovingTaskLinearLayout extends MyTaskLinearLayout {

    public ApprovingTaskLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel);
    }

    /**
     * 查看更多
     */
    @Override
    public void onMoreClick() {
        // The list screen receives the block name as its title key, "moduleName", and an empty
        // schemeId.
        Intent intent = new Intent(mContext, ApprovingTaskListActivity.class);
        intent.putExtra("moduleName", homeBlockModel.getName());
        intent.putExtra("schemeId", "");
        mContext.startActivity(intent);
    }
}
