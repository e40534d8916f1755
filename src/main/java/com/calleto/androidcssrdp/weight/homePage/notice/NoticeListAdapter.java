/*
 * Binds each MessageModel to one notice row: its title, its publish time and, when the first
 * attachment has a file path, a thumbnail. Only content_layout reports child clicks, which go to
 * the listener set by the owning layout.
 */
package com.calleto.androidcssrdp.weight.homePage.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class NoticeListAdapter extends BGAAdapterViewAdapter<MessageModel> {

    private Context context;

    public NoticeListAdapter(Context context) {
        super(context, R.layout.weight_home_notice_list_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // This is the view NoticeLinearLayout.onItemChildClick checks for.
        helper.setItemChildClickListener(R.id.content_layout);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, MessageModel model) {
        helper.setText(R.id.title_tv, model.getTitle());
        helper.setText(R.id.date_tv, model.getPublicTime());
        ImageView titleIv = helper.getConvertView().findViewById(R.id.title_iv);
        // Rows are recycled, so the image is hidden first; otherwise a row reused from a notice
        // with a picture would keep showing that picture.
        titleIv.setVisibility(View.GONE);
        // Only the first attachment is used; a null or empty list, a null first entry, or an empty
        // path all leave the image hidden.
        if (!Utils.listIsEmpty(model.getList())) {
            Attachment attachment = model.getList().get(0);
            if (attachment != null) {
                if (!Utils.stringIsEmpty(attachment.getFullFilePath())) {
                    // Adding the position keeps the tag distinct per row when two notices share
                    // one file, e.g. path "a.jpg" at position 3 gives "a.jpg3".
                    String tagStr = attachment.getFullFilePath() + position;
                    titleIv.setTag(tagStr);
                    xUtilsImageUtils.display(titleIv, attachment.getFullFilePath(), 0, tagStr, 0);
                    titleIv.setVisibility(View.VISIBLE);
                } else {
                    titleIv.setVisibility(View.GONE);
                }
            } else {
                titleIv.setVisibility(View.GONE);
            }
        } else {
            titleIv.setVisibility(View.GONE);
        }
    }
}
