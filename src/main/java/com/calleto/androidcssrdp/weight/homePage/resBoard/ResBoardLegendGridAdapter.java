/*
 * Drives the legend grid, showing each LegendModel as a colour swatch next to "alias(count)".
 * Tapping an entry toggles its filled flag, redraws the grid and reports the change. The swatch is
 * a solid rounded square when filled and a 1dp outline in the same colour when not.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.LegendModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;

import java.util.List;

public class ResBoardLegendGridAdapter extends BGAAdapterViewAdapter<LegendModel> {

    private Context context;
    private LegendOnClickListerner legendOnClickListerner;

    public ResBoardLegendGridAdapter(Context context) {
        super(context, R.layout.item_resboard_legend);
        this.context = context;
    }

    public void setLegendOnClickListerner(LegendOnClickListerner legendOnClickListerner) {
        this.legendOnClickListerner = legendOnClickListerner;
    }

    /**
     * Nothing is registered here; clicks are set directly on each item's root layout in fillData.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }


    @Override
    protected void fillData(final BGAViewHolderHelper helper, int position, final LegendModel model) {
        helper.setText(R.id.legend_name_tv, model.getAlias() + "(" + model.getCount() + ")");
        ImageView fill = helper.getConvertView().findViewById(R.id.legend_color_iv);
        fill.setBackground(getLegendDrawable(model.getColor(), 2, model.isFill()));
        // Each bind replaces the listener, so it always toggles the model currently shown. The
        // flag flips and the grid redraws before the listener receives the tapped model and the
        // adapter's whole data list.
        helper.getConvertView().findViewById(R.id.legend_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setFill(!model.isFill());
                notifyDataSetChanged();

                if (legendOnClickListerner != null) {
                    legendOnClickListerner.legendOnClick(model, getData());
                }
            }
        });
    }

    //设置图例背景
    public GradientDrawable getLegendDrawable(String color, int radius, boolean fill) {
        GradientDrawable drawable = new GradientDrawable();
        if (fill) {
            drawable.setColor(Color.parseColor(color));
        } else {
            // Unfilled legends get only a stroke, with no fill colour set.
            drawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(color));
        }
        drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
        return drawable;
    }


    public interface LegendOnClickListerner {
        public void legendOnClick(LegendModel selectModel, List<LegendModel> data);
    }
}
