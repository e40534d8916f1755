/*
 * Lists major matters as swipeable rows. Each row shows a title, an optional follow toggle,
 * child-matter progress, the planned end day, priority, completion percentage and the leader's
 * avatar. Swiping reveals delete and update actions. Opened swipe rows are tracked in mOpenedSil
 * and closed whenever another row starts or finishes opening, so the latest row is the one left
 * open. The delete and update icons turn grey according to the item's access model but stay
 * registered for clicks.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事项列表
 */
public class MajorMatterListAdapter extends BGAAdapterViewAdapter<MajorMatterModel> {

    private Context context;
    /**
     * Off by default. While false, the follow toggle is hidden on every row.
     */
    private boolean isShowCollect = false;
    /**
     * Holds the swipe layout views that are currently open. Right after an open completes, it
     * holds just that one layout.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>(); // 存储已经打开的 item

    public MajorMatterListAdapter(Context context) {
        super(context, R.layout.item_activity_major_matter_listview);
        this.context = context;
    }

    /**
     * The flag is only read in fillData, so rows already on screen change only when they are bound
     * again.
     */
    public void setShowCollect(boolean isShowCollect) {
        this.isShowCollect = isShowCollect;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        // When a row starts opening, every tracked row is closed. When it finishes opening, the
        // list is cleared again and the new row is recorded, so two rows do not stay open
        // together.
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                // A closed layout is dropped from the list; removing one that is not there does
                // nothing.
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });

        // Swipe delete, swipe update, the follow toggle and the row body each report taps to the
        // host as child clicks.
        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
        helper.setItemChildClickListener(R.id.iv_item_swipe_update);
        helper.setItemChildClickListener(R.id.collect_tv);
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MajorMatterModel majorMatterModel) {
        helper.setText(R.id.title_tv, majorMatterModel.getTitle());

        if (isShowCollect){
            helper.setVisibility(R.id.collect_tv, View.VISIBLE);

            helper.setTextColor(R.id.collect_tv, Color.parseColor(Constant.theme.themeColor));
            // The attention flag must be non-null. "0" selects one icon-font glyph; any other
            // value selects the other.
            if (majorMatterModel.getIsAttention().equals("0")){
                helper.setText(R.id.collect_tv, Utils.fontIconToString("guanzhu"));
            }else{
                helper.setText(R.id.collect_tv, Utils.fontIconToString("quxiaoguanzhu"));
            }
        }else{
            helper.setVisibility(R.id.collect_tv, View.GONE);
        }

        // A count of "0" hides the progress block. Otherwise the finished and total counts are
        // shown side by side: "3" and "/5" read as 3/5. The count must be non-null.
        if (majorMatterModel.getCountChildMatter().equals("0")){
            helper.setVisibility(R.id.matter_finish_num_layout, View.GONE);
        }else{
            helper.setVisibility(R.id.matter_finish_num_layout, View.VISIBLE);

            helper.setText(R.id.child_matter_finish_number, majorMatterModel.getChildMatterfinish());
            helper.setTextColor(R.id.child_matter_finish_number, Color.parseColor(Constant.theme.themeColor));
            helper.setText(R.id.child_matter_total_number, "/" + majorMatterModel.getCountChildMatter());
        }

        if (Utils.stringIsEmpty(majorMatterModel.getPlanEndDay())){
            helper.setVisibility(R.id.matter_finish_date_layout, View.GONE);
            // The date text is also cleared when hidden, so a reused row holds no stale date.
            helper.setText(R.id.matter_finish_date_tv, "");
        }else{
            helper.setVisibility(R.id.matter_finish_date_layout, View.VISIBLE);
            helper.setText(R.id.matter_finish_date_tv, majorMatterModel.getPlanEndDay());
        }

        if (Utils.stringIsEmpty(majorMatterModel.getPrimary())){
            helper.setVisibility(R.id.primary_layout, View.GONE);
        }else{
            helper.setVisibility(R.id.primary_layout, View.VISIBLE);

            String primaryStr = "";
            // "0", "1" and "2" map to red, yellow and green icons with a matching label colour.
            // Any other value sets an empty label and leaves the icon and colour the recycled view
            // already had.
            switch (majorMatterModel.getPrimary()){
                case "0":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_red);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_E85E5E));
                    primaryStr = "高";
                    break;
                case "1":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_yellow);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_FFA83D));
                    primaryStr = "中";
                    break;
                case "2":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_green);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_4DC15A));
                    primaryStr = "低";
                    break;
            }

            helper.setText(R.id.primary_tv, primaryStr);
        }

        // The completion value is shown as is with a percent sign, so "60" becomes 60%.
        helper.setText(R.id.task_completion_tv, majorMatterModel.getTaskCompletion() + "%");
        helper.setTextColor(R.id.task_completion_tv, Color.parseColor(Constant.theme.themeColor));

        ImageView iconIV = helper.getConvertView().findViewById(R.id.type_iv);
        ArrayList<String> avatarStr = new ArrayList<>();
        ArrayList<String> headColor = new ArrayList<>();
        // The leader avatar uses the first file path if there is one, else a name-derived string
        // and head colour, at size 44. Without a leader, a default user icon is shown.
        if (majorMatterModel.getLeaderMode() != null){
            UserModel leaderMode = majorMatterModel.getLeaderMode();
            String uri = "";
            if (!Utils.listIsEmpty(leaderMode.getList())){
                Attachment attachment = leaderMode.getList().get(0);
                avatarStr.add(attachment.getFullFilePath());
                uri = attachment.getFullFilePath() + position;
            }else{
                avatarStr.add(Utils.getFirtName(leaderMode.getUserName()));
                headColor.add(leaderMode.getHeadColor());
                uri = leaderMode.getUserName() + position;
            }

            iconIV.setTag(uri);
            if (!Utils.listIsEmpty(avatarStr))
                AvatarUtils.setAvatar(context, iconIV, 44, avatarStr, headColor, uri);
        }else{
            iconIV.setImageResource(R.mipmap.icon_me_user_toxiang);
        }

        ImageView deleteIV = helper.getConvertView().findViewById(R.id.iv_item_swipe_delete);
        // getAccessModel must be non-null. Lacking delete or update rights only swaps in the grey
        // icons.
        if (AccessModelUtils.hasAccess(majorMatterModel.getAccessModel().getDeleteOp())){
            deleteIV.setImageResource(R.mipmap.icon_swipe_delete);
        }else{
            deleteIV.setImageResource(R.mipmap.icon_swipe_delete_grey);
        }

        ImageView updateIV = helper.getConvertView().findViewById(R.id.iv_item_swipe_update);
        if (AccessModelUtils.hasAccess(majorMatterModel.getAccessModel().getUpdateOp())){
            updateIV.setImageResource(R.mipmap.icon_swipe_update);
        }else{
            updateIV.setImageResource(R.mipmap.icon_swipe_update_grey);
        }
    }

    /**
     * Closes each tracked layout with animation and then clears the list, so the list is empty on
     * return.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil){
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
