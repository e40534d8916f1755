/*
 * Binds Sort entries into a title popup list, showing each option's name. Flag 0 colours the text
 * with the fixed c_333333 colour. Any other flag value uses the theme colour from
 * Constant.theme.themeColor.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;


public class TitlePopupListAdapter extends BGAAdapterViewAdapter<Sort> {
    private Context context;

    public TitlePopupListAdapter(Context context) {
        super(context, R.layout.pop_item_title_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Sort sort) {
        helper.setText(R.id.sort_name_tv, sort.name);
        TextView sort_name_tv=helper.getConvertView().findViewById(R.id.sort_name_tv);
        // Both branches set a colour, so a reused row never keeps the previous row's colour.
        // Color.parseColor throws IllegalArgumentException if the theme colour string is
        // malformed.
        if (sort.flag == 0) {
            sort_name_tv.setTextColor( context.getResources().getColor(R.color.c_333333));
        } else {
            sort_name_tv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        }
    }

}
