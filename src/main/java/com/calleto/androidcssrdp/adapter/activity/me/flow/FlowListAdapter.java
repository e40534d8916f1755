/*
 * Binds workflow definitions to swipeable rows that have one enable/disable action.
 * setItemChildListener runs once per row view: it gives the swipe layout a delegate that keeps at
 * most one row open in mOpenedSil and registers the content and the action for child clicks.
 * fillData sets the names and the time, then derives the state label and the action icon from the
 * enable and disable permissions in the access model.
 */
package com.calleto.androidcssrdp.adapter.activity.me.flow;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FlowModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Workflow definitions: Chinese and English name, last change time and whether the flow is
 * enabled. A flow the user may disable is enabled, one the user may enable is disabled. Swiping
 * reveals the enable/disable action; it and the content go to the item child click listener.
 */
public class FlowListAdapter extends BGAAdapterViewAdapter<FlowModel> {
    /**
     * Swipe layouts that are open now; opening a row closes the others first.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public FlowListAdapter(Context context) {
        super(context, R.layout.item_activity_flow_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The delegate is tied to the reused row view, so it keeps no reference to a flow and only
        // updates mOpenedSil.
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closing before adding keeps the layout that just opened out of the close pass.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                // Removing a layout that is not in the list is harmless; the list is unchanged.
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing at swipe start means the old row closes as soon as another row begins to
                // move.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.iv_item_swipe_disable);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FlowModel model) {
        helper.setText(R.id.cn_name_tv, text(model.getFlowCnName()));
        // The colour is read from the current skin on every bind.
        helper.setTextColor(R.id.cn_name_tv, Color.parseColor(Constant.theme.themeColor));
        helper.setText(R.id.en_name_tv, text(model.getFlowEnName()));
        helper.setText(R.id.date_tv, text(model.getLastUpdateTime()));

        ImageView disableIv = helper.getView(R.id.iv_item_swipe_disable);
        // A missing access model makes both flags false, which leads to the else branch below.
        boolean canDisable = model.getAccessModel() != null && AccessModelUtils.hasAccess(model.getAccessModel().getDisableOp());
        boolean canEnable = model.getAccessModel() != null && AccessModelUtils.hasAccess(model.getAccessModel().getEnableOp());
        // The enable permission decides first: a flow that may be enabled shows 已禁用 with the
        // enable icon, whatever canDisable says.
        if (canEnable) {
            helper.setText(R.id.state_tv, "已禁用");
            disableIv.setImageResource(R.mipmap.icon_swipe_enable);
        } else {
            // With only disable allowed the state reads 已启用. With neither, state_tv is empty and
            // the disable icon is still shown.
            helper.setText(R.id.state_tv, canDisable ? "已启用" : "");
            disableIv.setImageResource(R.mipmap.icon_swipe_disable);
        }
    }

    private static String text(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }

    /**
     * Closes every open row with its animation and forgets it.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes the rows in the list, then clears it, so mOpenedSil is empty afterwards.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
