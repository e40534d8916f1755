/*
 * Binds each FormModel to one cell of the home page's common-form grid, drawing its font icon in
 * the form's own colour above the form's display name.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * 主页 常用表单 listAdapter
 */
public class ComFormGridAdapter extends BGAAdapterViewAdapter<FormModel> {
    private Context context;

    public ComFormGridAdapter(Context context) {
        super(context, R.layout.weight_home_com_form_grid_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Only the content_layout area raises item-child clicks. ComFormLinearLayout receives them
        // and tells them apart by view id.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FormModel itemData) {
        // The icon code is turned into its glyph text. The colour string then goes through
        // Color.parseColor, which throws IllegalArgumentException when it cannot parse it.
        helper.setText(R.id.function_tv, Utils.fontIconToString(itemData.getIcon()));
        helper.setTextColor(R.id.function_tv, Color.parseColor(itemData.getIconColor()));
        helper.setText(R.id.function_name_tv, itemData.getFormCnName());
    }

}
