/*
 * Feeds OptionValueModel options to an AdapterView, inflating item_activity_single_select for each
 * row and showing the option's showValue in name_tv.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.OptionValueModel;

public class SingleSelectListAdapter extends BGAAdapterViewAdapter<OptionValueModel> {
    private Context context;

    public SingleSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_single_select);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OptionValueModel model) {
        helper.setText(R.id.name_tv, model.getShowValue());
    }

    /**
     * No row child needs its own listener, so clicks are left to the list itself.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }
}
