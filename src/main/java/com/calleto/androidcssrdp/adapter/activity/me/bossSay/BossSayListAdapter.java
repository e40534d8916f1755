/*
 * Binds boss posts to swipeable rows. setItemChildListener runs once per row view: it installs the
 * swipe delegate that keeps at most one row open in mOpenedSil and registers four child click
 * targets. fillData runs on every bind and sets the texts, counts, like tint, delete icon and
 * avatar. The avatar uses the first head attachment's path or, when there is none,
 * Utils.getFirtName of the user name together with the head colour.
 */
package com.calleto.androidcssrdp.adapter.activity.me.bossSay;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.BossSayModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Boss posts: author avatar and name, time, the text (or "[语音]" for a voice post), the read count
 * and the like button with its count. The content, the like button, the read count and the swipe
 * delete action go to the item child click listener. At most one row stays swiped open.
 */
public class BossSayListAdapter extends BGAAdapterViewAdapter<BossSayModel> {
    /**
     * Swipe layouts that are open now; opening a row closes the others first.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public BossSayListAdapter(Context context) {
        super(context, R.layout.item_activity_boss_say_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes the other rows before adding this one, so the new layout is left out of
                // the close pass.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.like_iv);
        helper.setItemChildClickListener(R.id.read_layout);
        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BossSayModel model) {
        helper.setText(R.id.name_tv, text(model.getUserName()));
        helper.setText(R.id.date_tv, text(model.getCreateTime()));
        // A post with any voice attachment shows the voice marker, even when it also has text.
        if (!Utils.listIsEmpty(model.getVoiceAttachment())) {
            helper.setText(R.id.content_tv, "[语音]");
        } else {
            helper.setText(R.id.content_tv, text(model.getContent()));
        }
        // Counts fall back to "0" through number(); for example, an empty readNumber shows 已读 0.
        helper.setText(R.id.read_number_tv, "已读 " + number(model.getReadNumber()));
        helper.setText(R.id.like_number_tv, number(model.getLikeNumber()));

        // isLike "0" means the user already liked the post: the heart takes the theme color.
        ImageView likeIv = helper.getView(R.id.like_iv);
        // Any value other than "0" tints the heart with c_999999. The tint is set in both
        // branches, so a reused row never keeps the previous post's colour.
        if (model.getIsLike().equals("0")) {
            likeIv.setColorFilter(Color.parseColor(Constant.theme.themeColor));
        } else {
            likeIv.setColorFilter(context.getResources().getColor(R.color.c_999999));
        }

        ImageView deleteIv = helper.getView(R.id.iv_item_swipe_delete);
        // The icon is picked on every bind, so the grey delete icon tracks each post's own delete
        // permission.
        deleteIv.setImageResource(AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())
                ? R.mipmap.icon_swipe_delete : R.mipmap.icon_swipe_delete_grey);

        ImageView iconIv = helper.getView(R.id.icon_iv);
        // setAvatar takes parallel lists. With a picture, avatars holds its path and colors stays
        // empty; without one, avatars holds the name text and colors holds its head colour.
        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag;
        List<Attachment> headList = model.getHeadAttachment();
        if (!Utils.listIsEmpty(headList)) {
            avatars.add(headList.get(0).getFullFilePath());
            // The tag joins the path or the name with the position. For example, path "a.jpg" at
            // position 2 gives "a.jpg2", so two rows with the same author still get different
            // tags.
            tag = headList.get(0).getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(model.getUserName()));
            colors.add(model.getHeadColor());
            tag = model.getUserName() + position;
        }
        // The same tag string goes on the view and into setAvatar, so both refer to this bind.
        iconIv.setTag(tag);
        AvatarUtils.setAvatar(context, iconIv, 44, avatars, colors, tag);
    }

    private static String text(String s) {
        return Utils.stringIsEmpty(s) ? "" : s;
    }

    private static String number(String s) {
        // Unlike text(), an empty count becomes "0" rather than blank.
        return Utils.stringIsEmpty(s) ? "0" : s;
    }

    /**
     * Closes every open row with its animation and forgets it.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes every recorded layout, then empties the list in one step.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
