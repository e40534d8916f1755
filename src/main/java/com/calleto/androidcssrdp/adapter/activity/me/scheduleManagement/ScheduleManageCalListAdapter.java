/*
 * Binds ScheduleManagementModel entries to calendar list rows. Each row shows the content with
 * HTML tags removed, the remark, and the start and end values split into date and time. Rows whose
 * swipe layouts are open are tracked in mOpenedSil so they can all be closed together.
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

public class ScheduleManageCalListAdapter extends BGAAdapterViewAdapter<ScheduleManagementModel> {

    private Context context;

    private int moduleFlag;

    /**
     * Public, and only read and cleared in this class, so entries are added from outside it.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public ScheduleManageCalListAdapter(Context context) {
        super(context, R.layout.item_activity_schedule_manage_cal_listview);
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
        // Expects start and end as "date time" joined by a space: "D T" gives date "D" and time
        // "T". A value with no space makes index 1 throw ArrayIndexOutOfBoundsException.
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
        // Clearing after closing keeps the next call from closing the same layouts again.
        mOpenedSil.clear();
    }
}
