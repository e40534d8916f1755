/*
 * Binds UserOrganization entries into rows of one layout that holds both a user block and a
 * department block, showing one and hiding the other for each entry. The entry's type string picks
 * the block: "2" gets a name, position text and avatar, and any other value gets a department name
 * with an optional number in parentheses. The hosting Context sets the mode: under
 * OrganizationListActivity only the content area reports clicks and the check icons are hidden,
 * while under AttendanceUserActivity the check icons and child-department area report clicks and
 * show each entry's selection. Two flags kept across fillData calls place a single divider line
 * before the first department bound after a user.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.OrganizationListActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceUserActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserOrganization;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationListAdapter extends BGAAdapterViewAdapter<UserOrganization> {
    private Context context;

    /**
     * Starts true so only one department row gets the divider line; fillData clears it after
     * showing the divider, and setFirstDepart lets the caller set it again before rows are bound
     * anew.
     */
    private boolean isFirstDepart = true;
    /**
     * Set when any type "2" entry is bound and never cleared here, so once a user row has been
     * bound, the next department row bound while isFirstDepart is true shows the divider.
     */
    private boolean isHasUser = false;

    public OrganizationListAdapter(Context context) {
        super(context, R.layout.item_activity_organization_list);
        this.context = context;
    }

    public void setFirstDepart(boolean firstDepart) {
        this.isFirstDepart = firstDepart;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        if (context instanceof OrganizationListActivity) {
            helper.setItemChildClickListener(R.id.content_layout);
        }

        if (context instanceof AttendanceUserActivity) {
            helper.setItemChildClickListener(R.id.user_check_iv);
            helper.setItemChildClickListener(R.id.depart_check_iv);
            helper.setItemChildClickListener(R.id.depart_child_layout);
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserOrganization model) {
        // Avatar key built from the avatar source plus the row position, so rows with the same
        // name still get distinct keys, e.g. name "Li" at position 3 gives "Li3".
        String recentKeyId = "";

        // The drop arrow shows only for entries whose child organization list is non-empty.
        if (Utils.listIsEmpty(model.getChildOrgList())) {
            helper.setVisibility(R.id.drop_iv, View.GONE);
        } else {
            helper.setVisibility(R.id.drop_iv, View.VISIBLE);
        }

        // getType() must not be null here, since equals is called on it.
        if (model.getType().equals("2")) {
            isHasUser = true;
            helper.setVisibility(R.id.user_layout, View.VISIBLE);
            helper.setVisibility(R.id.depart_layout, View.GONE);
            helper.setText(R.id.name_tv, model.getName());
            if (!Utils.stringIsEmpty(model.getPositionName())) {
                helper.setText(R.id.duty_tv, model.getPositionName()); //职责
            } else {
                helper.setText(R.id.duty_tv, "");
            }
            ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
            List<String> avatarText = new ArrayList<>();
            List<String> avatarTextColor = new ArrayList<>();
            // With an attachment, the first attachment's full file path is the avatar source and
            // no color is added; otherwise the avatar uses Utils.getFirtName of the name together
            // with the entry's head color.
            if (!Utils.listIsEmpty(model.getAttachmentList())) {
                Attachment attachment = model.getAttachmentList().get(0);
                avatarText.add(attachment.getFullFilePath());
                recentKeyId = attachment.getFullFilePath() + position;
            } else {
                avatarText.add(Utils.getFirtName(model.getName()));
                avatarTextColor.add(model.getHeadColor());
                recentKeyId = model.getName() + position;
            }

            iconIv.setTag(recentKeyId);
            // Both branches above add exactly one entry, so this check always passes.
            if (!Utils.listIsEmpty(avatarText)) {
                AvatarUtils.setAvatar(context, iconIv, 44, avatarText, avatarTextColor, recentKeyId);
            }
        } else {
            helper.setVisibility(R.id.user_layout, View.GONE);
            helper.setVisibility(R.id.depart_layout, View.VISIBLE);
            // Hidden by default on every department row because a recycled view may still show the
            // divider from its earlier binding.
            helper.setVisibility(R.id.divider_line_view, View.GONE);
            if (!Utils.stringIsEmpty(model.getNumber())) {
                helper.setText(R.id.depart_tv, model.getName() + "(" + model.getNumber() + ")");
            } else {
                helper.setText(R.id.depart_tv, model.getName());
            }

            // Example: bound in order user, user, department A, department B, A shows the divider
            // because both flags hold, then isFirstDepart turns false so B keeps it hidden.
            if (isHasUser && isFirstDepart) {
                helper.setVisibility(R.id.divider_line_view, View.VISIBLE);
                isFirstDepart = false;
            }

            // Type "1" gets the c_333333 color and "0" the theme color; any other type keeps the
            // text color the recycled view already had.
            if (model.getType().equals("1")) {
                helper.setTextColor(R.id.depart_tv, context.getResources().getColor(R.color.c_333333));
            } else if (model.getType().equals("0")) {
                helper.setTextColor(R.id.depart_tv, Color.parseColor(Constant.theme.themeColor));
            }
        }

        ImageView userCheckIv = helper.getConvertView().findViewById(R.id.user_check_iv);
        View dividerView = helper.getConvertView().findViewById(R.id.divider_view);
        ImageView departCheckIv = helper.getConvertView().findViewById(R.id.depart_check_iv);

        // In the address book both check icons are hidden, so only the content area is active.
        if (context instanceof OrganizationListActivity) {//通讯录
            userCheckIv.setVisibility(View.GONE);
            departCheckIv.setVisibility(View.GONE);
        }

        if (context instanceof AttendanceUserActivity) {//选择考勤人员
            // The divider's left margin is zeroed on its existing params object; the cast requires
            // the divider's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            params.leftMargin = 0;
            userCheckIv.setVisibility(View.VISIBLE);
            departCheckIv.setVisibility(View.VISIBLE);
            // Only the check icon for the row's kind gets a new image: selected entries show
            // ic_chk_none and unselected ones ic_chk_empty_grey.
            if (model.getType().equals("2")) {
                if (model.isSelect()) {
                    userCheckIv.setImageResource(R.mipmap.ic_chk_none);
                } else {
                    userCheckIv.setImageResource(R.mipmap.ic_chk_empty_grey);
                }
            } else {
                if (model.isSelect()) {
                    departCheckIv.setImageResource(R.mipmap.ic_chk_none);
                } else {
                    departCheckIv.setImageResource(R.mipmap.ic_chk_empty_grey);
                }
            }
        }
    }
}
