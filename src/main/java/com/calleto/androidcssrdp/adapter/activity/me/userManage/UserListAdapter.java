/*
 * Binds UserModel rows into a list where each row is a swipe layout hiding disable, reset and
 * delete buttons behind its content. setItemChildListener installs a delegate that closes every
 * tracked open row when another row starts or finishes opening, then records the new one in
 * mOpenedSil. fillData fills name, phone and email, and picks each action icon from the row's
 * access model through AccessModelUtils.hasAccess. Taps on the content area and on the three
 * buttons go to the base adapter's child-click listener, so the hosting screen decides what each
 * tap does.
 */
package com.calleto.androidcssrdp.adapter.activity.me.userManage;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BGAAdapterViewAdapter<UserModel> {
    private Context context;
    /**
     * Swipe layouts that are currently open. The delegate adds to it and
     * closeOpenedSwipeItemLayoutWithAnim empties it. It is public, so code outside the adapter can
     * reach it.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public UserListAdapter(Context context) {
        super(context, R.layout.item_user_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The delegate is attached in setItemChildListener, so it belongs to the item view and not
        // to a single position.
        BGASwipeItemLayout siteSwipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        siteSwipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closing the others before adding this one leaves at most one entry. With row A
                // open, opening B closes A, clears the list and then adds B.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                // Removal keeps the list from holding layouts that the user has already swiped
                // shut.
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing as soon as a drag begins retracts the previous row while the new one is
                // still sliding open.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Registers the content area and the three action buttons with the base adapter, so a
        // click reports which child was hit.
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.iv_item_swipe_disable);
        helper.setItemChildClickListener(R.id.iv_item_swipe_reset);
        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserModel model) {
        helper.setText(R.id.name_tv, model.getUserName());
        helper.setText(R.id.phone_tv, model.getPhone());
        helper.setText(R.id.email_tv, model.getEmail());
        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed.
        helper.setTextColor(R.id.name_tv, Color.parseColor(Constant.theme.themeColor));


        ImageView disableImg= (ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_disable);
        // The disable check runs first and the enable check second. When the model grants both,
        // the enable icon is the one that shows.
        if(AccessModelUtils.hasAccess(model.getAccessModel().getDisableOp())){
            disableImg.setImageResource(R.mipmap.icon_swipe_disable);
        }
        if(AccessModelUtils.hasAccess(model.getAccessModel().getEnableOp())){
            disableImg.setImageResource(R.mipmap.icon_swipe_enable);
        }
        ImageView resetImg=(ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_reset);
        // The reset and delete icons are set in both branches, switching between an active and a
        // grey version, so a reused row never keeps the previous user's icon.
        if(AccessModelUtils.hasAccess(model.getAccessModel().getInitOp())){
            resetImg.setImageResource(R.mipmap.icon_swipe_reset_password);
        }else{
            resetImg.setImageResource(R.mipmap.icon_swipe_reset_grey);
        }
        ImageView deleteImg=(ImageView) helper.getConvertView().findViewById(R.id.iv_item_swipe_delete);
        if(AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())){
            deleteImg.setImageResource(R.mipmap.icon_swipe_delete);
        }else{
            deleteImg.setImageResource(R.mipmap.icon_swipe_delete_grey);
        }
    }



    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // Clearing after the loop lets the next open start from an empty list.
        mOpenedSil.clear();
    }


}
