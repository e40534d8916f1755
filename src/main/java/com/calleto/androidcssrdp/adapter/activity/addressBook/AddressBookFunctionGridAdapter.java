/*
 * Fills a grid of function entries, each with an icon and a name from its model, and sizes every
 * cell's content so that three fit across the screen. No child click listeners are registered.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FunctionModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;

public class AddressBookFunctionGridAdapter extends BGAAdapterViewAdapter<FunctionModel> {
    private Context context;

    public AddressBookFunctionGridAdapter(Context context) {
        super(context, R.layout.item_activity_address_book_top_gridview);
        this.context = context;
    }



    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, FunctionModel model) {
        holder.setImageResource(R.id.icon_iv, model.getDrawableId());
        holder.setText(R.id.name_tv, model.getName());
        View v0 = holder.getConvertView();
        LinearLayout contentLayout = (LinearLayout) v0.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) contentLayout.getLayoutParams() ;
        // 屏幕宽度减去80dp后三等分
        int width = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 80.0F)) / 3;
        layoutParams.width = width;
        // Setting the params back on the view applies the new width.
        contentLayout.setLayoutParams(layoutParams);
    }
}
