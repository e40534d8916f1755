/*
 * Renders the reply thread of one feedback item. Each MessageDeatilModel appears in one of two
 * mutually exclusive layouts of the same row. isSelf picks which layout is visible, the model's
 * access model decides whether that layout's delete icon appears, and isAnswer picks between a
 * theme-tinted background and a plain one. Delete taps on either side reach the host through the
 * item-child click listener, and the view id tells it which side was tapped.
 */
package com.calleto.androidcssrdp.adapter.activity.me.opinion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageDeatilModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;

public class OpinionDetailListAdapter extends BGAAdapterViewAdapter<MessageDeatilModel> {
    private Context context;

    public OpinionDetailListAdapter(Context context) {
        super(context, R.layout.item_activity_opinion_reply_list);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Both delete icons are registered, because either side may be the visible one depending
        // on the item bound to the row.
        helper.setItemChildClickListener(R.id.other_reply_delete_iv);
        helper.setItemChildClickListener(R.id.self_reply_delete_iv);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final MessageDeatilModel model) {
        LinearLayout otherLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.other_layout);
        TextView otherReplyTv = (TextView) helper.getConvertView().findViewById(R.id.other_reply_tv);
        ImageView otherReplyDeleteIv = (ImageView) helper.getConvertView().findViewById(R.id.other_reply_delete_iv);

        LinearLayout selfLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.self_layout);
        TextView selfReplyTv = (TextView) helper.getConvertView().findViewById(R.id.self_reply_tv);
        ImageView selfReplyDeleteIv = (ImageView) helper.getConvertView().findViewById(R.id.self_reply_delete_iv);

        // When isSelf is "1", the other_* views are shown and the self_* views hidden; any other
        // value does the reverse. getIsSelf() and getIsAnswer() must not return null.
        if (model.getIsSelf().equals("1")) {
            otherLayout.setVisibility(View.VISIBLE);
            selfLayout.setVisibility(View.GONE);

            // getAccessModel() must not return null. hasAccess on its delete operation decides
            // whether this side's delete icon is shown.
            if (AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())) {
                otherReplyDeleteIv.setVisibility(View.VISIBLE);
            } else {
                otherReplyDeleteIv.setVisibility(View.GONE);
            }
            otherReplyTv.setText(model.getMessage());

            if (model.getIsAnswer().equals("1")) {
                // The theme drawable is set before the cast because a recycled view may still hold
                // the plain background. That drawable must be a GradientDrawable for the cast to
                // succeed, and it is then tinted with the current theme color.
                otherReplyTv.setBackgroundResource(R.drawable.drawable_theme_bg_r4);
                GradientDrawable bgDrawable = (GradientDrawable) otherReplyTv.getBackground();
                bgDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
            } else {
                // Going back to the plain background here keeps a previous item's theme tint from
                // staying on a reused row.
                otherReplyTv.setBackgroundResource(R.drawable.drawable_ffffff_bg_r4);
            }
        } else {
            otherLayout.setVisibility(View.GONE);
            selfLayout.setVisibility(View.VISIBLE);

            if (AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())) {
                selfReplyDeleteIv.setVisibility(View.VISIBLE);
            } else {
                selfReplyDeleteIv.setVisibility(View.GONE);
            }
            selfReplyTv.setText(model.getMessage());

            // Same background rule as the other side: answers get the theme-tinted drawable, and
            // everything else gets the plain one.
            if (model.getIsAnswer().equals("1")) {
                selfReplyTv.setBackgroundResource(R.drawable.drawable_theme_bg_r4);
                GradientDrawable bgDrawable = (GradientDrawable) selfReplyTv.getBackground();
                bgDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
            } else {
                selfReplyTv.setBackgroundResource(R.drawable.drawable_ffffff_bg_r4);
            }
        }
    }

}
