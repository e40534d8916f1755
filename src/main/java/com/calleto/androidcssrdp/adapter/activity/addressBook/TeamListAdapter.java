/*
 * Fills the rows of the team list with name, member count, leader line and a picture. A team with
 * attachments shows the first file through xUtilsImageUtils. Otherwise AvatarUtils draws the
 * name's first character on the theme colour at size 44. Each branch first puts a tag made of the
 * source and the position on the image view, then starts loading with that same tag.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.TeamModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams (groups) of the address book: picture, name, member count and leader. A tap on
 * content_layout goes to the item child click listener, which opens the team.
 */
public class TeamListAdapter extends BGAAdapterViewAdapter<TeamModel> {
    /**
     * Needed by AvatarUtils in the branch without a picture.
     */
    private Context context;

    public TeamListAdapter(Context context) {
        super(context, R.layout.item_activity_team_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TeamModel model) {
        helper.setText(R.id.name_tv, model.getName());
        // "<n>人"; an empty count clears the text so a recycled row shows no stale number.
        if (Utils.stringIsEmpty(model.getTeamUserNum())) {
            // The count is a string; for example, "12" shows "12人".
            helper.setText(R.id.number_tv, "");
        } else {
            helper.setText(R.id.number_tv, model.getTeamUserNum() + "人");
        }
        // The leader prefix is added only when a leader name exists; otherwise the text is cleared
        // for the recycled row.
        helper.setText(R.id.leader_tv, Utils.stringIsEmpty(model.getLeaderName()) ? "" : "负责人：" + model.getLeaderName());

        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        // The team picture is the first attachment; a team without one gets the first character
        // of its name on the theme color.
        if (!Utils.listIsEmpty(model.getAttachmentList())) {
            Attachment attachment = model.getAttachmentList().get(0);
            // For example, path "p" at position 4 gives "p4".
            String tag = attachment.getFullFilePath() + position;
            iconIv.setTag(tag);
            // This branch loads the picture through xUtilsImageUtils instead of AvatarUtils and
            // uses the same tag that was set on the view.
            xUtilsImageUtils.display(iconIv, attachment.getFullFilePath(), 1, tag, 0);
        } else {
            List<String> texts = new ArrayList<>();
            List<String> colors = new ArrayList<>();
            texts.add(Utils.getFirtName(model.getName()));
            // Every team without a picture uses the same theme colour, whereas users use their own
            // head colour.
            colors.add(Constant.theme.themeColor);
            // The name plus the position; for example, team "t" at position 1 gives "t1".
            String tag = model.getName() + position;
            iconIv.setTag(tag);
            AvatarUtils.setAvatar(context, iconIv, 44, texts, colors, tag);
        }
    }
}
