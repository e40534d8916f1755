/*
 * Binds delegation records to swipeable rows that have a single delegate action. The swipe
 * delegate set once per row view keeps at most one row open through mOpenedSil. The content and
 * the action are registered for child clicks. fillData reads the row's access model on each bind
 * to choose the action's label and background colour.
 */
package com.calleto.androidcssrdp.adapter.activity.me.flow;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DelegateLinkModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegable approval steps: flow name, step name, and the original and current approver. Swiping
 * reveals the delegate action, labelled "撤销委派" when the step may be taken back and "委派"
 * otherwise (grey when neither is allowed); it and the content go to the item child click
 * listener.
 */
public class FlowDelegateListAdapter extends BGAAdapterViewAdapter<DelegateLinkModel> {
    /**
     * Swipe layouts that are open now; opening a row closes the others first.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public FlowDelegateListAdapter(Context context) {
        super(context, R.layout.item_activity_flow_delegate_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The delegate belongs to the reused row view, not to one record, so it only updates
        // mOpenedSil and never touches row data.
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes the others first; adding before this call would close the row that just
                // opened.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                // Removing a layout that is already gone from the list has no effect.
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing when the swipe starts lets the previous row shut while this one moves.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.iv_item_swipe_delegate);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DelegateLinkModel model) {
        helper.setText(R.id.flow_name_tv, text(model.getFlowCnName()));
        // The flow name takes the current skin colour at bind time.
        helper.setTextColor(R.id.flow_name_tv, Color.parseColor(Constant.theme.themeColor));
        helper.setText(R.id.link_name_tv, "环节：" + text(model.getApprovalLinkName()));
        helper.setText(R.id.old_user_tv, "原审批人：" + text(model.getOldApprovalUserName()));
        helper.setText(R.id.new_user_tv, "现审批人：" + text(model.getApprovalUserName()));

        // Both flags need a non-null access model. A record without one gets the label 委派 on the
        // c_999999 background.
        boolean canRetract = model.getAccessModel() != null && AccessModelUtils.hasAccess(model.getAccessModel().getRetractDelegateOp());
        boolean canDelegate = model.getAccessModel() != null && AccessModelUtils.hasAccess(model.getAccessModel().getDelegateOp());
        // Retract wins for the label: when retract and delegate are both allowed, the label is
        // 撤销委派.
        helper.setText(R.id.iv_item_swipe_delegate, canRetract ? "撤销委派" : "委派");
        // The colour depends only on whether either action is allowed. For example, retract false
        // and delegate true gives the theme colour with 委派; both false gives c_999999.
        helper.setBackgroundColor(R.id.iv_item_swipe_delegate, (canRetract || canDelegate)
                ? Color.parseColor(Constant.theme.themeColor) : context.getResources().getColor(R.color.c_999999));
    }

    private static String text(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }

    /**
     * Closes every open row with its animation and forgets it.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes every open row with its animation, then clears the list, so the next opened row
        // starts from an empty list.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
