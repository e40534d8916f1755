/*
 * Fills a grid of image paths for the feedback form. An empty path stands for the add-photo cell,
 * which shows a camera icon and hides the delete button. Any other path shows the picked image
 * with its delete button visible. Clicks on the cell and on the delete icon both go to the
 * item-child click listener, so the host can tell by view id whether to add or remove a photo.
 */
package com.calleto.androidcssrdp.adapter.activity.me.opinion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class OpinionBackGridAdapter extends BGAAdapterViewAdapter<String> {
    private Context context;

    public OpinionBackGridAdapter(Context context) {
        super(context, R.layout.item_activity_opinion_back);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.delete_iv);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String path) {
        RelativeLayout rootLayout = (RelativeLayout) helper.getConvertView().findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // Each cell's height is a quarter of the screen width minus 70dp, using integer division.
        // For example, a width of 1080 with 70dp as 210px gives (1080 - 210) / 4 = 217.
        layoutParams.height = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 70.0F)) / 4;
        rootLayout.setLayoutParams(layoutParams);

        ImageView iconIv = (ImageView) helper.getConvertView().findViewById(R.id.icon_iv);
        // Convert views are reused between placeholder and image cells, so each branch sets the
        // delete icon's visibility itself.
        if (Utils.stringIsEmpty(path)) {
            iconIv.setImageResource(R.mipmap.icon_camera_grey);
            helper.setVisibility(R.id.delete_iv, View.GONE);
            helper.setVisibility(R.id.root_layout, View.VISIBLE);
        } else {
            String uri = path + position;
            iconIv.setTag(uri);
            xUtilsImageUtils.display(iconIv, path, 0, uri, 0);
            helper.setVisibility(R.id.delete_iv, View.VISIBLE);
        }
    }
}
