/*
 * Binds attendance rules to swipeable rows and keeps at most one row open through the shared
 * mOpenedSil list. When a row view is created, setItemChildListener gives its swipe layout a
 * delegate that closes the other rows when a swipe starts and when it finishes opening, and
 * records the newly opened layout. It also registers the content and the three action buttons for
 * child clicks. fillData sets the texts, the toggle icon and the access-dependent icons on each
 * bind. The screen can also call closeOpenedSwipeItemLayoutWithAnim directly.
 */
package com.calleto.androidcssrdp.adapter.activity.me.attendanceCard;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AttendanceModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendance rules: name, working hours, working days, place and state (state "0" enabled, "2"
 * disabled). Swiping a row reveals edit, enable/disable and delete; the content and the three
 * actions go to the item child click listener. At most one row stays open.
 */
public class AttendanceSettingListAdapter extends BGAAdapterViewAdapter<AttendanceModel> {
    /**
     * Swipe layouts that are open now; opening a row closes the others first.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public AttendanceSettingListAdapter(Context context) {
        super(context, R.layout.item_activity_attendance_setting_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The delegate is set once per row view and outlives the rows that view later shows, so it
        // refers to no position or model; it only touches mOpenedSil.
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // The order matters: if the new layout were added before this call, it would be
                // closed along with the others.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                // Removing a layout that is not in the list, for example one already cleared by
                // closeOpenedSwipeItemLayoutWithAnim, changes nothing.
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing when a drag starts, and not only when it opens, lets the old row slide
                // shut while the new one slides out.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.iv_item_swipe_update);
        helper.setItemChildClickListener(R.id.iv_item_swipe_disable);
        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, AttendanceModel model) {
        helper.setText(R.id.name_tv, text(model.getAttendanceName()));
        // themeColor holds a #RRGGBB string of the current skin, which Color.parseColor turns into
        // a colour int. The colour is read on every bind, so a skin change shows on rows bound
        // afterwards.
        helper.setTextColor(R.id.name_tv, Color.parseColor(Constant.theme.themeColor));
        helper.setText(R.id.work_time_tv, "上下班时间：" + text(model.getMorningTime()) + "-" + text(model.getNightTime()));
        helper.setText(R.id.work_day_tv, "工作日：" + text(model.getWorkDayStr()));
        helper.setText(R.id.address_tv, "考勤地点：" + text(model.getAddress()));

        // Only the exact state "0" counts as enabled. "2", null or any other value shows the
        // disabled label and the enable icon.
        boolean enabled = "0".equals(model.getState());
        helper.setText(R.id.state_tv, enabled ? "已启用" : "已禁用");

        // The disable action toggles: an enabled rule offers "disable", a disabled one "enable".
        ImageView disableIv = helper.getView(R.id.iv_item_swipe_disable);
        disableIv.setImageResource(enabled ? R.mipmap.icon_swipe_disable : R.mipmap.icon_swipe_enable);
        // Grey icons mark actions the user may not take; the screen answers their taps with a
        // "no access" toast.
        ImageView updateIv = helper.getView(R.id.iv_item_swipe_update);
        // Both icons are set on every bind, in both the allowed and the grey case, so a reused row
        // never keeps the icon of the rule it showed before.
        updateIv.setImageResource(AccessModelUtils.hasAccess(model.getAccessModel().getUpdateOp())
                ? R.mipmap.icon_swipe_update : R.mipmap.icon_swipe_update_grey);
        ImageView deleteIv = helper.getView(R.id.iv_item_swipe_delete);
        deleteIv.setImageResource(AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())
                ? R.mipmap.icon_swipe_delete : R.mipmap.icon_swipe_delete_grey);
    }

    private static String text(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }

    /**
     * Closes every open row with its animation and forgets it.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes every recorded layout and then clears the list, so mOpenedSil is empty when the
        // call returns even while close animations are still running.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
