/*
 * Fills a list of company users with a name, an avatar and an optional selection mark, and
 * forwards taps on each row's content area as child clicks. The avatar comes from the user's first
 * attachment when there is one. Otherwise it is built from Utils.getFirtName applied to the name,
 * on the user's head color. The row adapts to the hosting screen: the organization list hides the
 * mark, and the attendance user screen shows it with the selection state.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.OrganizationListActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceUserActivity;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;

public class CompanyUserListAdapter extends BGAAdapterViewAdapter<UserModel> {
    private Context context;

    public CompanyUserListAdapter(Context context) {
        super(context, R.layout.item_activity_company_user_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {
        holder.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, UserModel model) {
        holder.setText(R.id.name_tv, model.getUserName());

        ImageView iconIv = (ImageView) holder.getConvertView().findViewById(R.id.icon_iv);
        ArrayList<String> textList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        String id = "";
        if (Utils.listIsEmpty(model.getList())) {
            textList.add(Utils.getFirtName(model.getUserName()));
            colorList.add(model.getHeadColor());
            // Appending the position keeps ids distinct for rows with equal names, so "Ann" at
            // position 3 gives "Ann3". The same id goes on the view tag and to AvatarUtils.
            id = model.getUserName() + position;
        } else {
            Attachment attachment = model.getList().get(0);
            textList.add(attachment.getFullFilePath());
            id = attachment.getFullFilePath() + position;
        }
        iconIv.setTag(id);
        if (!Utils.listIsEmpty(textList)) {
            AvatarUtils.setAvatar(context, iconIv, 44, textList, colorList, id);
        }

        ImageView check_iv = (ImageView) holder.getConvertView().findViewById(R.id.check_iv);
        View divide_view = holder.getConvertView().findViewById(R.id.divider_view);
        if (context instanceof OrganizationListActivity) {
            check_iv.setVisibility(View.GONE);
        }
        // Here the divider starts at the left edge, and the mark's image follows isSelect: one
        // image for selected users and a grey one for the rest.
        if (context instanceof AttendanceUserActivity) {
            ((LinearLayout.LayoutParams) divide_view.getLayoutParams()).leftMargin = 0;
            check_iv.setVisibility(View.VISIBLE);
            if (model.isSelect()) {
                check_iv.setImageResource(R.mipmap.ic_chk_none);
            } else {
                check_iv.setImageResource(R.mipmap.ic_chk_empty_grey);
            }
        }
    }
}
