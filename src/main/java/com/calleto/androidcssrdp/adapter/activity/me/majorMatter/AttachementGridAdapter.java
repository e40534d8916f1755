/*
 * Shows attachment image paths as a grid. An empty path marks the add-photo cell, with a camera
 * icon and no delete button. Any other path shows its thumbnail and a delete icon. Taps on a cell
 * or its delete icon go to the host as child clicks.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

/**
 * 附件
 */
public class AttachementGridAdapter extends BGAAdapterViewAdapter<String> {

    private Context context;

    public AttachementGridAdapter(Context context) {
        super(context, R.layout.item_attchement_grid);
        this.context = context;
    }

    /**
     * The cell body and the delete icon are registered separately, so the host can tell a tap on
     * the cell from a tap on delete.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.delete_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String imagePath) {
        RelativeLayout contentLayout = helper.getConvertView().findViewById(R.id.content_layout);

        RelativeLayout.LayoutParams yuduParamsP = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Four cells share the screen width minus 70dp. For example, if dip2px returns 210 on a
        // 1080-pixel-wide screen, the height is (1080 - 210) / 4 = 217 pixels. Integer division
        // drops any remainder.
        yuduParamsP.height =  (Constant.display.widthPixels - DisplayUtil.dip2px(context, 70)) / 4;
        contentLayout.setLayoutParams(yuduParamsP);

        ImageView iconIV = helper.getConvertView().findViewById(R.id.icon_iv);
        if (Utils.stringIsEmpty(imagePath)){
            iconIV.setImageResource(R.mipmap.icon_camera_grey);
            helper.setVisibility(R.id.delete_iv, View.GONE);
            helper.setVisibility(R.id.root_layout, View.VISIBLE);
        }else{
            // Adding the position keeps tags distinct when the same path appears at two positions.
            // The same tag is passed to the image loader.
            String tag = imagePath + position;
            iconIV.setTag(tag);

            xUtilsImageUtils.display(iconIV, imagePath, 0, tag, MyApp.radius2);
            helper.setVisibility(R.id.delete_iv, View.VISIBLE);
        }
    }
}
