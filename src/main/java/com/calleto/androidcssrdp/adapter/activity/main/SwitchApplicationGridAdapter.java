/*
 * Binds Scheme entries into grid cells: the tile text comes from Utils.getFirtName and the colours
 * from each scheme's isSelect flag. The selection itself is kept on the models by the caller,
 * which redraws after changing it.
 */
package com.calleto.androidcssrdp.adapter.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Scheme;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Applications (schemes) to switch to, one grid cell each: a tile with the first character of the
 * name, the name, and a tick on the current one. The tile takes the theme color when selected.
 * A tap on content_layout goes to the item child click listener.
 */
public class SwitchApplicationGridAdapter extends BGAAdapterViewAdapter<Scheme> {

    public SwitchApplicationGridAdapter(Context context) {
        super(context, R.layout.item_activity_switch_application_grid);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Scheme scheme) {
        // A null name becomes "", so no "null" text shows and getFirtName is never called with an
        // empty name.
        String name = scheme.getSchemeCnName() == null ? "" : scheme.getSchemeCnName();
        helper.setText(R.id.name_tv, name);
        helper.setText(R.id.icon_tv, name.length() == 0 ? "" : Utils.getFirtName(name));
        // Both branches set the tile colour and the tick's visibility, so a recycled cell never
        // keeps the previous scheme's selected look.
        if (scheme.isSelect()) {
            helper.setBackgroundColor(R.id.icon_tv, Color.parseColor(Constant.theme.themeColor));
            helper.setVisibility(R.id.choose_iv, View.VISIBLE);
            helper.setImageResource(R.id.choose_iv, R.mipmap.ic_chk_none);
        } else {
            helper.setBackgroundColor(R.id.icon_tv, Color.parseColor("#BBBBBB"));
            // INVISIBLE keeps the tick's space, so cells line up whether selected or not.
            helper.setVisibility(R.id.choose_iv, View.INVISIBLE);
        }
    }
}
