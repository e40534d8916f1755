/*
 * Fills the group list with each group's name, member count and first attachment image, and
 * forwards taps on the row content as child clicks.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ImGroupModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class MyGroupListAdapter extends BGAAdapterViewAdapter<ImGroupModel> {
    private Context context;

    public MyGroupListAdapter(Context context) {
        super(context, R.layout.item_activity_my_group_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {
        holder.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, ImGroupModel model) {
        holder.setText(R.id.name_tv, model.getName());
        // An empty count still writes a blank string, so a recycled row cannot show the previous
        // group's count; otherwise "12" becomes "12人".
        if (Utils.stringIsEmpty(model.getGroupUserNum())) {
            holder.setText(R.id.number_tv, "");
        } else {
            holder.setText(R.id.number_tv, model.getGroupUserNum() + "人");
        }

        ImageView iconIv = (ImageView) holder.getConvertView().findViewById(R.id.icon_iv);
        if (!Utils.listIsEmpty(model.getAttachmentList())) {
            Attachment attachment = model.getAttachmentList().get(0);
            String id = attachment.getFullFilePath() + position;
            // The tag holds the path plus the position, so path "a.png" at position 4 gives
            // "a.png4", and the same id is passed to the display call.
            iconIv.setTag(id);
            xUtilsImageUtils.display(iconIv, attachment.getFullFilePath(), 1, id, 0);
        } else {
            // Both the tag and the image are reset so a recycled view keeps nothing from its
            // earlier group.
            iconIv.setTag(null);
            iconIv.setImageDrawable(null);
        }
    }
}
