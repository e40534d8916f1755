/*
 * Binds OptionValueModel entries to picker rows showing a name and a check mark. An isChecked
 * value of "0" means selected.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.OptionValueModel;

public class MultiSelectListAdapter extends BGAAdapterViewAdapter<OptionValueModel> {

    private Context context;

    public MultiSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_multi_select);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, OptionValueModel model) {
        viewHolderHelper.setText(R.id.name_tv, model.getShowValue());
        // isChecked must be non-null because equals is called on it. "0" selects the check view
        // and every other value clears it.
        if (model.isChecked.equals("0")) {
            viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(true);
        } else {
            viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(false);
        }
    }

    /**
     * No child-view listeners are registered for these rows.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }
}
