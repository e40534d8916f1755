/*
 * Binds each major matter to one row of the home list: title, finished/total child count, planned
 * end day, priority badge, completion percent and the leader's avatar. Each optional section has
 * its visibility set on every bind, shown or hidden by whether its value is empty, so a reused row
 * does not keep another matter's section. The row's content_layout is registered as the clickable
 * child that MajorMatterLinearLayout handles.
 */
package com.calleto.androidcssrdp.weight.homePage.majorMatter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;

public class MajorMatterListAdapter extends BGAAdapterViewAdapter<MajorMatterModel> {
    private Context context;

    public MajorMatterListAdapter(Context context) {
        super(context, R.layout.weight_home_important_matter_list_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MajorMatterModel model) {
        helper.setText(R.id.title_tv, model.getTitle());

        //任务完成数量/总数
        if (model.getCountChildMatter().equals("0")) {
            helper.setVisibility(R.id.matter_finish_num_layout, View.GONE);
        } else {
            helper.setVisibility(R.id.matter_finish_num_layout, View.VISIBLE);
            helper.setText(R.id.child_matter_finish_number, model.getChildMatterfinish());
            helper.setTextColor(R.id.child_matter_finish_number, Color.parseColor(Constant.theme.themeColor));
            helper.setText(R.id.child_matter_total_number, "/" + model.getCountChildMatter());
        }

        if (Utils.stringIsEmpty(model.getPlanEndDay())) {
            helper.setVisibility(R.id.matter_finish_date_layout, View.GONE);
            // The text is also cleared so the hidden view holds no date left over from a reused
            // row.
            helper.setText(R.id.matter_finish_date_tv, "");
        } else {
            helper.setVisibility(R.id.matter_finish_date_layout, View.VISIBLE);
            helper.setText(R.id.matter_finish_date_tv, model.getPlanEndDay());
        }

        //设置优先级
        if (Utils.stringIsEmpty(model.getPrimary())) {
            helper.setVisibility(R.id.primary_layout, View.GONE);
        } else {
            String text = "";
            helper.setVisibility(R.id.primary_layout, View.VISIBLE);
            String primaryText = model.getPrimary();
            // Priority codes: "0" is high in red, "1" is medium in yellow, "2" is low in green.
            // Any other non-empty code shows the layout with empty text and leaves the icon and
            // text colour as they were set before.
            switch (primaryText) {
                case "0":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_red);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_E85E5E));
                    text = "高";
                    break;
                case "1":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_yellow);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_FFA83D));
                    text = "中";
                    break;
                case "2":
                    helper.setImageResource(R.id.primary_iv, R.mipmap.ic_primary_green);
                    helper.setTextColor(R.id.primary_tv, context.getResources().getColor(R.color.c_4DC15A));
                    text = "低";
                    break;
            }
            helper.setText(R.id.primary_tv, text);
        }

        //设置任务完成度进度
        helper.setText(R.id.task_completion_tv, model.getTaskCompletion() + "%");
        helper.setTextColor(R.id.task_completion_tv, Color.parseColor(Constant.theme.themeColor));

        //设置用户头像
        ImageView avatarImageView = helper.getConvertView().findViewById(R.id.type_iv);
        String avatarStr;
        ArrayList<String> headNameTextList = new ArrayList<>();
        ArrayList<String> headNameColorList = new ArrayList<>();
        // A leader with attachments gets the first attachment's path as its only avatar entry,
        // with no colour. Otherwise the entry is Utils.getFirtName of the user name, paired with
        // the user's head colour.
        if (model.getLeaderMode() != null) {
            UserModel leaderUser = model.getLeaderMode();
            if (!Utils.listIsEmpty(leaderUser.getList())) {
                Attachment attachment = leaderUser.getList().get(0);
                headNameTextList.add(attachment.getFullFilePath());
                // The key adds the row position, e.g. key "ab" at position 3 becomes "ab3", so the
                // same leader in different rows gets a different tag.
                avatarStr = attachment.getFullFilePath() + position;
            } else {
                headNameTextList.add(Utils.getFirtName(leaderUser.getUserName()));
                avatarImageView.setTag(leaderUser.getUserName() + position);
                headNameColorList.add(leaderUser.getHeadColor());
                avatarStr = leaderUser.getUserName() + position;
            }
            // The tag is set to the same key that is passed as the last argument of setAvatar.
            avatarImageView.setTag(avatarStr);
            if (!Utils.listIsEmpty(headNameTextList)) {
                AvatarUtils.setAvatar(context, avatarImageView, 44, headNameTextList, headNameColorList, avatarStr);
            }
        } else {
            // With no leader, a fixed default image is shown instead.
            avatarImageView.setImageResource(R.mipmap.icon_me_user_toxiang);
        }
    }
}
