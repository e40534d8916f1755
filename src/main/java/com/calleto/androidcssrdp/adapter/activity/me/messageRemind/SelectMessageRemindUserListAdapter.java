/*
 * Binds each MessageRemindUser to a selectable list row with an avatar, a name and a check icon;
 * only the row body reports clicks. fillData chooses avatar sources by moduleFlag, tags the icon
 * with a key of source plus position, draws the avatar at size 44 through AvatarUtils, and
 * switches the check image on the item's select state.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;

public class SelectMessageRemindUserListAdapter extends BGAAdapterViewAdapter<MessageRemindUser> {
    private int moduleFlag = 0;
    private Context context;

    public SelectMessageRemindUserListAdapter(Context context) {
        super(context, R.layout.item_activity_select_user_to_group_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageRemindUser item) {
        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        // Both lists are rebuilt on every bind: souStrList holds image paths or name text to draw,
        // colorList the matching colors.
        ArrayList<String> souStrList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        helper.setText(R.id.name_tv, item.getShowName());

        String url = "";
        if (moduleFlag == 0) {
            // Flag 0 uses the first attachment's path with no color, or else getFirtName of the
            // show name on the user's head color; the key appends the position, so name "Wu" at
            // position 5 gives "Wu5".
            if (!Utils.listIsEmpty(item.getAttachmentList())) {
                Attachment attachment = item.getAttachmentList().get(0);
                souStrList.add(attachment.getFullFilePath());
                url = attachment.getFullFilePath() + position;
            } else {
                souStrList.add(Utils.getFirtName(item.getShowName()));
                colorList.add(item.getHeadColor());
                url = item.getShowName() + position;
            }
        } else if (moduleFlag == 1) {
            if (!Utils.listIsEmpty(item.getAttachmentList())) {
                // Flag 1 adds one source per attachment, its path when non-empty or else its first
                // name, each with its own color; the key keeps the last attachment's value, and no
                // attachments means no avatar.
                for (Attachment attachment : item.getAttachmentList()) {
                    if (!Utils.stringIsEmpty(attachment.getFullFilePath())) {
                        souStrList.add(attachment.getFullFilePath());
                        url = attachment.getFullFilePath() + position;
                    } else {
                        souStrList.add(attachment.getFirstName());
                        url = attachment.getFirstName() + position;
                    }
                    colorList.add(attachment.getHeadColor());
                }
            }
        } else if (moduleFlag == 2) {
            // Flags 2, 3 and 4 all use getFirtName of the show name on Constant.theme.themeColor.
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        } else if (moduleFlag == 3) {
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        } else if (moduleFlag == 4) {
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        }
        iconIv.setTag(url);
        // The key is set as the tag first and passed again to setAvatar; with no sources, as for a
        // flag outside 0 to 4, drawing is skipped.
        if (!Utils.listIsEmpty(souStrList)) {
            AvatarUtils.setAvatar(context, iconIv, 44, souStrList,colorList, url);
        }
        ImageView checkIv = helper.getConvertView().findViewById(R.id.check_iv);
        // Selected items show ic_chk_none and unselected ones ic_chk_empty_grey; both branches set
        // an image, so a recycled row always reflects the current item.
        if (item.isSelect()) {
            checkIv.setImageResource(R.mipmap.ic_chk_none);
        } else {
            checkIv.setImageResource(R.mipmap.ic_chk_empty_grey);
        }
    }
}
