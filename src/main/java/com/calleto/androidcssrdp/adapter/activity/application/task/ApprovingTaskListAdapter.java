/*
 * Fills the rows of several task lists from TaskApplyModel and colours the approval step by
 * moduleFlag. setItemChildListener wires each row's swipe layout. Its delegate keeps mOpenedSil in
 * step with the open rows and closes other rows before one opens. Taps on content_layout are
 * routed to the item child click listener. closeOpenedSwipeItemLayoutWithAnim is public so a
 * screen can close rows itself before acting on a tap.
 */
package com.calleto.androidcssrdp.adapter.activity.application.task;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.TaskApplyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows of the task lists (my tasks, approving, approved, delegated, finished, ongoing):
 * title, the approval step the task is at, and its creation time. A tap on content_layout goes
 * to the item child click listener, which opens the task's form.
 * <p>
 * Rows sit in a swipe layout like the other list screens, but the task lists offer no swipe
 * actions, so swiping is switched off; mOpenedSil therefore stays empty and the screens' "close
 * the open row first" branch never blocks a tap.
 */
public class ApprovingTaskListAdapter extends BGAAdapterViewAdapter<TaskApplyModel> {
    /**
     * Swipe layouts that are open now.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    /**
     * Kept to resolve the grey colour resource in fillData.
     */
    private Context context;
    /**
     * 1 = the approving list: the step the task waits at is the user's own to act on and is
     * drawn in the theme color. Other lists draw it grey.
     */
    private int moduleFlag = 0;

    public ApprovingTaskListAdapter(Context context) {
        super(context, R.layout.item_activity_approving_task_listview);
        this.context = context;
    }

    /**
     * Read on every fillData, so set it before data is shown, or redraw after changing it.
     */
    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // This wiring belongs to the view holder rather than to one task, so the delegate and the
        // disabled swipe stay with the row view whichever task it later shows.
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setSwipeAble(false);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closing the others first keeps at most one row in mOpenedSil: the newly opened
                // row becomes the only entry.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TaskApplyModel model) {
        helper.setText(R.id.task_message_tv, model.getTitle());
        helper.setText(R.id.date_tv, model.getCreateTime());
        helper.setText(R.id.link_name_tv, model.getTaskApprovalLinkName());
        if (moduleFlag == 1) {
            // The theme colour string is parsed on each bind, so a theme change shows on the next
            // redraw.
            helper.setTextColor(R.id.link_name_tv, Color.parseColor(Constant.theme.themeColor));
        } else {
            helper.setTextColor(R.id.link_name_tv, context.getResources().getColor(R.color.c_999999));
        }
    }

    /**
     * Closes every open row with its animation and forgets it.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // clear() empties the list as soon as the method returns, even while close animations are
        // still running.
        mOpenedSil.clear();
    }
}
