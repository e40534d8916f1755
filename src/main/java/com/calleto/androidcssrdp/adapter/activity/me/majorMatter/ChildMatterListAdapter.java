/*
 * Renders sub-tasks as rows, each with the leader's avatar, a title and a check icon. The check
 * icon is the only registered child-click target. Rows are recycled, so each branch sets both the
 * image and the text paint flags. That undoes whatever the previous item left on the view.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ChildMatterModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;

/**
 * 子任务列表
 */
public class ChildMatterListAdapter extends BGAAdapterViewAdapter<ChildMatterModel> {

    private Context context;

    public ChildMatterListAdapter(Context context) {
        super(context, R.layout.item_activity_child_matter_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.check_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ChildMatterModel childMatterModel) {
        helper.setText(R.id.title_tv, childMatterModel.getChildTitle());

        ImageView iconIV = helper.getConvertView().findViewById(R.id.icon_iv);

        // If the leader has attached files, the first file's full path becomes the avatar.
        // Otherwise a string from Utils.getFirtName and the leader's head colour are drawn
        // instead, at size 24.
        if (childMatterModel.getChildLeaderModel() != null){
            ArrayList<String> avatarStr = new ArrayList<>();
            ArrayList<String> headColor = new ArrayList<>();
            UserModel childLeaderModel = childMatterModel.getChildLeaderModel();
            String uri = "";
            if (!Utils.listIsEmpty(childLeaderModel.getList())){
                Attachment attachment = childLeaderModel.getList().get(0);
                avatarStr.add(attachment.getFullFilePath());
                // The tag joins the avatar source with the position. The same key is passed to
                // AvatarUtils.setAvatar.
                uri = attachment.getFullFilePath() + position;
            }else{
                avatarStr.add(Utils.getFirtName(childLeaderModel.getUserName()));
                headColor.add(childLeaderModel.getHeadColor());
                uri = childLeaderModel.getUserName() + position;
            }

            iconIV.setTag(uri);
            if (!Utils.listIsEmpty(avatarStr))
                AvatarUtils.setAvatar(context, iconIV, 24, avatarStr, headColor, uri);
        }else{
            // The tag is cleared before the placeholder is shown, so a recycled view does not keep
            // the previous row's key.
            iconIV.setTag(null);
            iconIV.setImageResource(R.mipmap.res_placeholder);
        }

        TextView titleTV = helper.getConvertView().findViewById(R.id.title_tv);

        ImageView checkIV = helper.getConvertView().findViewById(R.id.check_iv);
        // getIsFinish must be non-null. "0" gives the grey, struck-through look; any other value
        // gives the plain dark title.
        if (childMatterModel.getIsFinish().equals("0")){
            checkIV.setImageResource(R.mipmap.ic_chk_none);
            titleTV.setTextColor(context.getResources().getColor(R.color.c_999999));
            titleTV.getPaint().setAntiAlias(true);
            titleTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            checkIV.setImageResource(R.mipmap.ic_chk_empty_grey);
            titleTV.setTextColor(context.getResources().getColor(R.color.c_333333));
            // Zero clears the strike-through a "0" row set, for when this view is reused.
            titleTV.getPaint().setFlags(0);
        }
    }
}
