/*
 * Fills the external contacts list with a name, a company, an avatar, up to three tag labels and a
 * swipe-out delete button. Taps on the row content, the call icon and the delete icon are
 * forwarded as child clicks. Every row's swipe layout reports to one shared list of open layouts,
 * and opening or starting to open any row first closes the rows already open. That leaves at most
 * one row swiped open. Label colors come from the current theme color, and the delete icon turns
 * grey when the contact's access model denies deletion.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExternalContactsListAdapter extends BGAAdapterViewAdapter<ExternalUserModel> {
    private Context context;
    /**
     * Holds the layouts reported open: entries are added on open, removed on close and cleared by
     * closeOpenedSwipeItemLayoutWithAnim.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();// 滑动删除
    /**
     * Read only when setItemChildListener configures a row's swipe layout, so changing it does not
     * alter layouts that are already configured.
     */
    public boolean isSwipe = true;// 滑动删除

    public boolean isSwipe() {
        return isSwipe;
    }

    public void setSwipe(boolean swipe) {
        isSwipe = swipe;
    }

    public ExternalContactsListAdapter(Context context) {
        super(context, R.layout.item_fragment_external_contacts_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {
        // 滑动删除
        BGASwipeItemLayout swipeLayout = (BGASwipeItemLayout) holder.getView(R.id.sil_item_swipe_root);
        swipeLayout.setSwipeAble(isSwipe);
        swipeLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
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
        holder.setItemChildClickListener(R.id.content_layout);
        holder.setItemChildClickListener(R.id.call_phone_iv);
        holder.setItemChildClickListener(R.id.swipe_delete_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, ExternalUserModel model) {
        holder.setText(R.id.name_tv, model.getName());
        holder.setText(R.id.company_tv, model.getCompanyName());

        ImageView iconIv = (ImageView) holder.getConvertView().findViewById(R.id.icon_iv);
        ArrayList<String> textList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        String id = "";
        // An empty attachment list means the avatar is drawn from the name and head color.
        // Otherwise the first attachment's full path is used, and the position is appended to make
        // the id unique per row.
        if (Utils.listIsEmpty(model.getAttachment())) {
            textList.add(Utils.getFirtName(model.getName()));
            colorList.add(model.getHeadColor());
            id = model.getName() + position;
        } else {
            Attachment attachment = model.getAttachment().get(0);
            textList.add(attachment.getFullFilePath());
            id = attachment.getFullFilePath() + position;
        }
        iconIv.setTag(id);
        if (!Utils.listIsEmpty(textList)) {
            AvatarUtils.setAvatar(context, iconIv, 44, textList, colorList, id);
        }

        LinearLayout label_root_layout = (LinearLayout) holder.getConvertView().findViewById(R.id.label_root_layout);
        TextView label_name_tv0 = (TextView) holder.getConvertView().findViewById(R.id.label_name_tv0);
        TextView label_name_tv1 = (TextView) holder.getConvertView().findViewById(R.id.label_name_tv1);
        TextView label_name_tv2 = (TextView) holder.getConvertView().findViewById(R.id.label_name_tv2);
        // Each branch sets all three label views because a recycled row may keep the visibility of
        // an earlier contact. For example, five labels fill the three views with the first three
        // names, and two labels fill two views and hide the third.
        if (!Utils.listIsEmpty(model.getLabelModelList())) {
            label_root_layout.setVisibility(LinearLayout.VISIBLE);
            int size = model.getLabelModelList().size();
            if (size >= 3) {
                label_name_tv0.setVisibility(TextView.VISIBLE);
                label_name_tv1.setVisibility(TextView.VISIBLE);
                label_name_tv2.setVisibility(TextView.VISIBLE);

                initLabelView(label_name_tv0, model.getLabelModelList().get(0).getName());
                initLabelView(label_name_tv1, model.getLabelModelList().get(1).getName());
                initLabelView(label_name_tv2, model.getLabelModelList().get(2).getName());
            }
            if (size == 2) {
                label_name_tv0.setVisibility(TextView.VISIBLE);
                label_name_tv1.setVisibility(TextView.VISIBLE);
                label_name_tv2.setVisibility(TextView.GONE);

                initLabelView(label_name_tv0, model.getLabelModelList().get(0).getName());
                initLabelView(label_name_tv1, model.getLabelModelList().get(1).getName());
            }
            if (size == 1) {
                label_name_tv0.setVisibility(TextView.VISIBLE);
                label_name_tv1.setVisibility(TextView.GONE);
                label_name_tv2.setVisibility(TextView.GONE);

                initLabelView(label_name_tv0, model.getLabelModelList().get(0).getName());
            }
        } else {
            // INVISIBLE keeps the space the labels take instead of collapsing it.
            label_root_layout.setVisibility(LinearLayout.INVISIBLE);
        }

        // 滑动删除
        ImageView swipe_delete_iv = (ImageView) holder.getConvertView().findViewById(R.id.swipe_delete_iv);
        // Only the icon changes with the access check; the delete click listener is registered for
        // every row.
        if (AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())) {
            swipe_delete_iv.setImageResource(R.mipmap.icon_swipe_delete);
        } else {
            swipe_delete_iv.setImageResource(R.mipmap.icon_swipe_delete_grey);
        }
    }

    private void initLabelView(TextView tv, String name) {
        tv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        // The background must be a GradientDrawable or the cast throws. Its stroke is set to 1dp
        // in the theme color, and Color.parseColor throws IllegalArgumentException if the theme
        // color cannot be parsed.
        GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
        gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        tv.setText(name);
    }

    /**
     * 关闭所有打开的SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Clearing after the loop, rather than removing entries inside it, avoids changing the
        // list while it is being iterated.
        for(BGASwipeItemLayout layout : mOpenedSil) {
            layout.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
