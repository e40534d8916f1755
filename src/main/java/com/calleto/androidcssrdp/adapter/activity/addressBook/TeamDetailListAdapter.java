/*
 * Fills the rows of a team's member list. Each row gets the name, the role text (empty when
 * missing) and an avatar passed to AvatarUtils at size 44. The avatar is the member's file path,
 * or else the name's first character on the member's head colour. content_layout is registered so
 * that taps reach the item child click listener.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.TeamUserRoleListModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a team: avatar, name and the member's roles in the team. A tap on content_layout
 * goes to the item child click listener, which opens the member's card.
 */
public class TeamDetailListAdapter extends BGAAdapterViewAdapter<TeamUserRoleListModel> {
    /**
     * Needed by AvatarUtils when each row's avatar is drawn.
     */
    private Context context;

    public TeamDetailListAdapter(Context context) {
        super(context, R.layout.item_activity_team_detail_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TeamUserRoleListModel model) {
        helper.setText(R.id.name_tv, model.getUserName());
        // An empty role is written as "", so a recycled row does not keep the previous member's
        // roles.
        helper.setText(R.id.role_tv, Utils.stringIsEmpty(model.getRoleName()) ? "" : model.getRoleName());

        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag;
        // A member with a picture shows it; otherwise the first character of the name is drawn
        // on the member's head color.
        if (!Utils.stringIsEmpty(model.getFullFilePath())) {
            // Unlike the user lists, the picture here is a single path on the member model, not a
            // list of attachments.
            avatars.add(model.getFullFilePath());
            // Path plus position; for example, path "p" at position 2 gives "p2", so equal
            // pictures in different rows keep separate tags.
            tag = model.getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(model.getUserName()));
            colors.add(model.getHeadColor());
            tag = model.getUserName() + position;
        }
        // The same tag goes on the view and to AvatarUtils, so both see one key for this bind.
        iconIv.setTag(tag);
        AvatarUtils.setAvatar(context, iconIv, 44, avatars, colors, tag);
    }
}
