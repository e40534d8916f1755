/*
 * Binds each MessageModel to one row of the item_activity_about_me_message_listview layout: title,
 * drafter and publish time, a marker view driven by the isOpen flag, and a thumbnail taken from
 * the first attachment. The marker is tinted with Constant.theme.themeColor, read each time a row
 * is filled, so a row shows whatever theme is current when it is bound. Taps on content_layout
 * reach the host through the item-child click listener.
 */
package com.calleto.androidcssrdp.adapter.activity.me.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class NoticeListAdapter extends BGAAdapterViewAdapter<MessageModel> {
    private Context context;

    public NoticeListAdapter(Context context) {
        super(context, R.layout.item_activity_about_me_message_listview);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final MessageModel model) {
        helper.setText(R.id.title_tv, model.getTitle());

        helper.setText(R.id.drafer_tv, model.getDrafter());
        helper.setText(R.id.create_date_tv, model.getPublicTime());
        View isOpenView = helper.getConvertView().findViewById(R.id.is_open_view);
        // An isOpen of "0" hides the marker and any other value shows it. getIsOpen() must not
        // return null, because equals is called on it.
        if (model.getIsOpen().equals("0")) {
            isOpenView.setVisibility(View.GONE);
        } else {
            isOpenView.setVisibility(View.VISIBLE);
            // This cast needs the marker's background to be a GradientDrawable. setColor then
            // repaints it with the theme color string, which Color.parseColor must accept, e.g.
            // "#RRGGBB".
            GradientDrawable bgDrawable = (GradientDrawable) isOpenView.getBackground();
            bgDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        }

        ImageView titleIv = (ImageView) helper.getConvertView().findViewById(R.id.title_iv);
        // The thumbnail follows the same rule as the news list. Only a first attachment with a
        // non-empty path is shown, tagged with its path plus the position. Otherwise the image
        // view is hidden.
        if (!Utils.listIsEmpty(model.getList())) {
            Attachment attachment = model.getList().get(0);
            if (attachment != null && !Utils.stringIsEmpty(attachment.getFullFilePath())) {
                String uri = attachment.getFullFilePath() + position;
                titleIv.setTag(uri);
                xUtilsImageUtils.display(titleIv, attachment.getFullFilePath(), 0, uri, 0);

                titleIv.setVisibility(View.VISIBLE);
            } else {
                titleIv.setVisibility(View.GONE);
            }
        } else {
            titleIv.setVisibility(View.GONE);
        }
    }

}
