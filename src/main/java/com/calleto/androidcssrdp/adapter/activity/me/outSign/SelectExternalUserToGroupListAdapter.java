/*
 * Binds ExternalUserModel rows for selecting users, showing the name and an avatar. The avatar is
 * taken from the first attachment, or otherwise from the name plus the head color. When mode is 0,
 * a check icon reflects each item's isSelect flag. Row taps are reported through the
 * content_layout child click.
 */
package com.calleto.androidcssrdp.adapter.activity.me.outSign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 选择用户
 */
public class SelectExternalUserToGroupListAdapter extends BGAAdapterViewAdapter<ExternalUserModel> {

    private Context context;

    //0：显示选择框 其他：隐藏选择框
    private int mode = 0;

    public SelectExternalUserToGroupListAdapter(Context context) {
        super(context, R.layout.item_activity_select_user_to_group_list);
        this.context = context;
    }

    /**
     * The new mode applies only when rows are next bound; nothing is refreshed here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ExternalUserModel item) {
        helper.setText(R.id.name_tv, item.getName());
        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag = "";
        // Same avatar rule as the selected-users bar. The tag is the source plus the position, so
        // a name "Li" at position 3 gives "Li3".
        if (!Utils.listIsEmpty(item.getAttachment())) {
            Attachment attachment = item.getAttachment().get(0);
            avatars.add(attachment.getFullFilePath());
            tag = attachment.getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(item.getName()));
            colors.add(item.getHeadColor());
            tag = item.getName() + position;
        }

        iconIv.setTag(tag);
        if (!Utils.listIsEmpty(avatars)) {
            // 44 is the avatar size argument for this full-size row.
            AvatarUtils.setAvatar(context, iconIv, 44, avatars, colors, tag);
        }

        ImageView checkIv = helper.getConvertView().findViewById(R.id.check_iv);
        if (mode == 0) {
            checkIv.setVisibility(View.VISIBLE);
            // A selected item shows ic_chk_none and an unselected one shows ic_chk_empty_grey.
            // Both images are set on every bind because row views are reused.
            if (item.isSelect()) {
                checkIv.setImageResource(R.mipmap.ic_chk_none);
            } else {
                checkIv.setImageResource(R.mipmap.ic_chk_empty_grey);
            }
        } else {
            // GONE removes the check icon from the layout entirely, rather than just hiding it.
            checkIv.setVisibility(View.GONE);
        }
    }
}
