/*
 * Adapter that shows ShowModel items in a list using the item_activity_single_select row layout.
 * It writes each model's display name into the row's name text view, and its rows get no child
 * click listeners.
 */
package com.calleto.androidcssrdp.activity.common;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ShowModel;

public class ComSingleSelectListAdapter extends BGAAdapterViewAdapter<ShowModel> {

    private Context context;

    public ComSingleSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_single_select);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShowModel model) {
        helper.setText(R.id.name_tv, model.getShowName());
    }


}
