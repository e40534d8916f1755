/*
 * Fills the rows of an adapter-view list of users. fillData sets the name and builds the avatar
 * for AvatarUtils at size 44, from the first attachment path or from the name's first character on
 * the head colour. It then sets the check icon from the item's select flag according to mode.
 * content_layout is registered as a child click target for the item child click listener. mode is
 * read on every bind, so changing it alters all rows at the next refresh.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Users to pick: avatar, name and, in mode 0, a check box showing whether the user is selected.
 * A tap on content_layout goes to the item child click listener, which toggles the selection.
 */
public class SelectUserToGroupListAdapter extends BGAAdapterViewAdapter<UserModel> {

    /**
     * Needed by AvatarUtils when each row's avatar is drawn.
     */
    private Context context;

    //0：显示选择框 其他：隐藏选择框
    private int mode = 0;

    public SelectUserToGroupListAdapter(Context context) {
        super(context, R.layout.item_activity_select_user_to_group_list);
        this.context = context;
    }

    /**
     * Any value other than 0 hides the check box on every row, from the next refresh on.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Registers content_layout with the helper, so a tap on it goes to the item child click
        // listener set on this adapter.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserModel item) {
        helper.setText(R.id.name_tv, item.getUserName());
        // Looked up on each bind from the row's convert view, so the lookup works for recycled
        // rows too.
        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag;
        // The first attachment is the avatar picture. Without one, the first character of the
        // name is drawn on the user's head color.
        if (!Utils.listIsEmpty(item.getList())) {
            Attachment attachment = item.getList().get(0);
            avatars.add(attachment.getFullFilePath());
            // For example, path "p" at position 3 gives the tag "p3".
            tag = attachment.getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(item.getUserName()));
            colors.add(item.getHeadColor());
            tag = item.getUserName() + position;
        }
        // The position in the tag keeps rows with the same name or picture apart.
        iconIv.setTag(tag);
        // Size 44 for list rows, against 24 on the chips in the selection bar.
        AvatarUtils.setAvatar(context, iconIv, 44, avatars, colors, tag);

        ImageView checkIv = helper.getConvertView().findViewById(R.id.check_iv);
        // Set on every bind, so a recycled row never keeps another user's check state.
        if (mode == 0) {
            checkIv.setVisibility(View.VISIBLE);
            // The icon is chosen only here, so a change to a user's select flag shows after the
            // list is refreshed.
            if (item.isSelect()) {
                checkIv.setImageResource(R.mipmap.ic_chk_none);
            } else {
                checkIv.setImageResource(R.mipmap.ic_chk_empty_grey);
            }
        } else {
            // GONE rather than INVISIBLE, so the row gives up the check box's space.
            checkIv.setVisibility(View.GONE);
        }
    }
}
