/*
 * Shows resource-board entries as grid cells with a name and a background image fetched by URL;
 * taps on a cell's content layout are reported through the BGA item-child click listener.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ResBoardModel;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class ResBoardLinearGridAdapter extends BGAAdapterViewAdapter<ResBoardModel> {

    private Context context;

    public ResBoardLinearGridAdapter(Context context) {
        super(context, R.layout.item_weight_resboard_grid);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    // Registering content_layout here lets the host's onItemChildClick receive taps on it.
    helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ResBoardModel model) {
        RelativeLayout contentLayout = (RelativeLayout) helper.getConvertView().findViewById(R.id.content_layout);
        helper.setText(R.id.function_name_tv, model.getName());
        //请求网络图片
        String tag = model.getBgImageFullUrl()+position;
        ImageView bgIv = (ImageView) helper.getConvertView().findViewById(R.id.function_bg_iv);
        bgIv.setTag(tag);
        xUtilsImageUtils.display(bgIv, model.getBgImageFullUrl(), 2, tag, 0);
    }
}
