/*
 * Binds ScheduleManagementModel entries to schedule list rows. Each row shows the HTML-stripped
 * content, the remark, and the start and end values split into date and time. The public
 * mOpenedSil list holds open swipe rows so closeOpenedSwipeItemLayoutWithAnim can shut them all at
 * once.
 */
package com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;
import com.calleto.androidcssrdp.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleManageListAdapter extends BGAAdapterViewAdapter<ScheduleManagementModel> {

    private Context context;

    private int moduleFlag;

    /**
     * Nothing in this class adds to the list; it is only iterated and cleared here.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public ScheduleManageListAdapter(Context context) {
        super(context, R.layout.item_activity_schedule_manage_listview);
        this.context = context;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ScheduleManagementModel item) {
        String content = HtmlUtils.delHTMLTag(item.getContent());
        helper.setText(R.id.schedule_content_tv, content);
        helper.setText(R.id.remark_tv, item.getRemark());
        // Each time string must hold a space: "D T" yields date "D" and time "T". A missing space
        // fails at index 1, and a null time fails on split.
        helper.setText(R.id.start_date_tv, item.getStartTime().split(" ")[0]);
        helper.setText(R.id.start_time_tv, item.getStartTime().split(" ")[1]);
        helper.setText(R.id.end_date_tv, item.getEndTime().split(" ")[0]);
        helper.setText(R.id.end_time_tv, item.getEndTime().split(" ")[1]);
    }

    /**
     * 关闭所有打开了的 item
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // Emptied once the layouts are closed, so a later call does not animate them again.
        mOpenedSil.clear();
    }
}
