/*
 * Renders each ShowModel as an item_activity_multi_select row that shows its name and mirrors its
 * select flag in the selected state of the select_ckb view.
 */
package com.calleto.androidcssrdp.activity.common;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ShowModel;

public class ComMultiSelectListAdapter extends BGAAdapterViewAdapter<ShowModel> {

    private Context context;

    public ComMultiSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_multi_select);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, ShowModel model) {
        viewHolderHelper.setText(R.id.name_tv, model.getShowName());
        // The selected state is set in both branches because rows are reused, and a reused row
        // would otherwise keep the tick of the item it showed before.
        if (model.isSelect()) {
            viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(true);
        } else {
            viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(false);
        }
    }
}
