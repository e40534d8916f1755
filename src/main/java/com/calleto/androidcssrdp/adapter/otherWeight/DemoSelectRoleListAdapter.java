/*
 * Binds UserModel rows for a role-picking dialog list, showing each user's name and an avatar and
 * highlighting rows whose model is marked selected. The avatar comes from the user's first
 * attachment when one exists. Otherwise it comes from Utils.getFirtName applied to the user name,
 * together with the head colour, and AvatarUtils.setAvatar draws it. Selection state lives on the
 * model's isSelect flag, so the caller changes it and refreshes the adapter.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DemoSelectRoleListAdapter extends BGAAdapterViewAdapter<UserModel> {
    private Context context;

    public DemoSelectRoleListAdapter(Context context) {
        super(context, R.layout.item_dialog_demo_select_role_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserModel model) {
        helper.setText(R.id.name_tv, model.getUserName());

        ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        List<String> imagePathList = new ArrayList<>();
        List<String> colorList = new ArrayList<>();

        String imageTag = "";
        if (Utils.listIsEmpty(model.getList())) {
            imagePathList.add(Utils.getFirtName(model.getUserName()));
            colorList.add(model.getHeadColor());
            // The tag joins the source with the position, so a user named "Ab" at position 3 gives
            // "Ab3". Two rows with the same name still get different tags.
            imageTag = model.getUserName()+ position;
        } else {
            Attachment attachment = model.getList().get(0);
            imagePathList.add(attachment.getFullFilePath());
            imageTag = attachment.getFullFilePath()+ position;
        }
        // The ImageView's tag is set to the same value that is passed to AvatarUtils.setAvatar, so
        // the view's tag matches its latest bind.
        iconIv.setTag(imageTag);

        if (!Utils.listIsEmpty(imagePathList)) {
            AvatarUtils.setAvatar(context, iconIv, 44, imagePathList, colorList, imageTag);
        }

        RelativeLayout contentLayout = helper.getConvertView().findViewById(R.id.content_layout);
        // Both branches set a background, so a reused row does not keep the previous row's
        // highlight or outline.
        if (model.isSelect) {
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.drawable_eef4ff_bg_r4));
        } else {
            contentLayout.setBackground(context.getResources().getDrawable(R.drawable.drawable_ebebeb_line_r4));
        }
    }
}
