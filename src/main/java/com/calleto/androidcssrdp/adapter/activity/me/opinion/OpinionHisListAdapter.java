/*
 * Lists the user's feedback history in swipeable rows that reveal delete, refuse and accept
 * actions. The swipe delegate and mOpenedSil work together to keep only one row open. Opening, or
 * starting to open, a row first closes every row recorded as open, and closing a row removes it
 * from the record. Each row shows a type label, a bracketed state, the contact info and the
 * description. Each action icon appears only when the item's access model grants that operation.
 */
package com.calleto.androidcssrdp.adapter.activity.me.opinion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FeedBackModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;

import java.util.ArrayList;
import java.util.List;

public class OpinionHisListAdapter extends BGAAdapterViewAdapter<FeedBackModel> {
    private Context context;
    /**
     * Shared by the delegates of all rows. It records the swipe layouts reported as opened and is
     * emptied by closeOpenedSwipeItemLayoutWithAnim.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public OpinionHisListAdapter(Context context) {
        super(context, R.layout.item_activity_opinion_his_list);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The delegate is attached to the row's swipe layout, so every open and close event from
        // that row is routed into the shared mOpenedSil.
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Other rows are closed before this one is added, so this newly opened layout is
                // not caught by that close-all call.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Starting a drag closes any other open row straight away, before this row has
                // finished opening.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });

        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
        helper.setItemChildClickListener(R.id.iv_item_swipe_refuse);
        helper.setItemChildClickListener(R.id.iv_item_swipe_accept);
        helper.setItemChildClickListener(R.id.content_layout);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final FeedBackModel model) {
        // Type "0" maps to the product-suggestion label, "1" to the malfunction label, and any
        // other value to the other-issues label. getType() must not return null.
        helper.setText(R.id.opinion_type_tv, model.getType().equals("0") ? "产品建议" : (model.getType().equals("1") ? "功能异常" : "其他问题"));
        helper.setTextColor(R.id.opinion_type_tv, Color.parseColor(Constant.theme.themeColor));

        String strStatus = "";
        // State "0" reads as normal, "6" as accepted and "7" as refused. Any other state leaves
        // the label empty.
        if (model.getState().equals("0"))
            strStatus = "[正常]";
        else if (model.getState().equals("6"))
            strStatus = "[接受]";
        else if (model.getState().equals("7"))
            strStatus = "[拒绝]";

        helper.setText(R.id.state_tv, strStatus);
        helper.setText(R.id.phone_tv, model.getContactWay());
        helper.setText(R.id.opinion_content_tv, model.getDescription());


        ImageView deleteIv = (ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_delete);
        ImageView refuseIv = (ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_refuse);
        ImageView acceptIv = (ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_accept);

        // Each icon is set and shown only when hasAccess allows its operation, and hidden
        // otherwise, so a recycled row does not keep actions from a different item.
        if (AccessModelUtils.hasAccess(model.getAccessModel().getRefuseOp())) {
            refuseIv.setImageResource(R.mipmap.icon_swipe_refuse);
            refuseIv.setVisibility(View.VISIBLE);
        } else {
            refuseIv.setVisibility(View.GONE);
        }

        if (AccessModelUtils.hasAccess(model.getAccessModel().getAcceptOp())) {
            acceptIv.setImageResource(R.mipmap.icon_swipe_accept);
            acceptIv.setVisibility(View.VISIBLE);
        } else {
            acceptIv.setVisibility(View.GONE);
        }

        if (AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())) {
            deleteIv.setImageResource(R.mipmap.icon_swipe_delete);
            deleteIv.setVisibility(View.VISIBLE);
        } else {
            deleteIv.setVisibility(View.GONE);
        }
    }


    /**
     * 关闭所有已经打开的 SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Every recorded layout is closed with animation, and the list is then cleared so that no
        // layout remains recorded as open.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

}
