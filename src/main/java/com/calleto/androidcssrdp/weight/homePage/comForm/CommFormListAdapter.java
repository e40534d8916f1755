/*
 * Fills each cell of CommFormListActivity's grid with a form's name and its font icon drawn in the
 * form's colour.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用表单
 */
public class CommFormListAdapter extends BGAAdapterViewAdapter<FormModel> {

    private Context context;
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public CommFormListAdapter(Context context) {
        super(context, R.layout.item_activity_comm_form_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Only content_layout raises item-child clicks, and the activity routes them by bill type.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FormModel itemData) {
        helper.setText(R.id.item_content_tv, itemData.getFormCnName());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // each FormModel shown here needs an iconColor in a form it accepts.
        helper.setText(R.id.icon_tv, Utils.fontIconToString(itemData.getIcon()));
        helper.setTextColor(R.id.icon_tv, Color.parseColor(itemData.getIconColor()));
    }

}
