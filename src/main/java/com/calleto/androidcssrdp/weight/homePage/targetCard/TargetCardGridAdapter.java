/*
 * Binds TargetCardModel items into grid cells of weight_home_index_card_recy_item through the BGA
 * adapter base. fillData styles each cell from the model's FormShowFiled: background color, icon
 * glyph, title and value, each with a parsed color and a size in sp. When formShowFiled is null
 * nothing is written, so a recycled cell keeps its previous content. Taps on content_layout are
 * routed through the base adapter's child-click mechanism.
 */
package com.calleto.androidcssrdp.weight.homePage.targetCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.utils.Utils;

public class TargetCardGridAdapter extends BGAAdapterViewAdapter<TargetCardModel> {
    private Context context;

    public TargetCardGridAdapter(Context context) {
        super(context, R.layout.weight_home_index_card_recy_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Registers content_layout as a clickable child so the adapter's item-child click listener
        // receives its taps.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    /**
     * 填充数据
     *
     * @param helper
     * @param position
     * @param model
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TargetCardModel model) {

        if (model.getFormShowFiled() != null) {
            FormShowFiled formShowFiled = model.getFormShowFiled();
            if (formShowFiled != null) {
                RelativeLayout contentBgLayout = (RelativeLayout) helper.getConvertView().findViewById(R.id.content_layout);
                // The cast requires content_layout's background to be a GradientDrawable; any
                // other drawable throws ClassCastException.
                GradientDrawable bgDrawable = (GradientDrawable) contentBgLayout.getBackground();
                // Color.parseColor throws IllegalArgumentException on an unrecognised string, so
                // every color field must hold a valid color such as "#RRGGBB".
                bgDrawable.setColor(Color.parseColor(formShowFiled.getBgColor()));

                helper.setText(R.id.index_tv, Utils.fontIconToString(formShowFiled.getIcon()));
                helper.setTextColor(R.id.index_tv, Color.parseColor(formShowFiled.getIconColor()));
                // Size strings are converted to floats and applied as sp.
                helper.setTextSizeSp(R.id.index_tv, Utils.stringToFloat(formShowFiled.getIconSize()));

                helper.setText(R.id.index_name_tv, formShowFiled.getTitleName());
                helper.setTextColor(R.id.index_name_tv, Color.parseColor(formShowFiled.getTitleColor()));
                helper.setTextSizeSp(R.id.index_name_tv, Utils.stringToFloat(formShowFiled.getTitleSize()));

                helper.setText(R.id.index_value_tv, model.getValue());
                helper.setTextColor(R.id.index_value_tv, Color.parseColor(formShowFiled.getFontColor()));
                helper.setTextSizeSp(R.id.index_value_tv, Utils.stringToFloat(formShowFiled.getFontSize()));

            }

        }

    }
}
