/*
 * Binds map-based options to the same picker row layout, reading the "showName" and "isChecked"
 * keys. Only an "isChecked" value whose text is "0" shows the row as selected.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;

import java.util.Map;

public class MultiSelectListAdapter1 extends BGAAdapterViewAdapter<Map<String, Object>> {

    private Context context;

    public MultiSelectListAdapter1(Context context) {
        super(context, R.layout.item_activity_multi_select);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Map<String, Object> model) {
        viewHolderHelper.setText(R.id.name_tv, model.get("showName") + "");
        // A map with no "isChecked" entry is shown unchecked.
        if (model.get("isChecked") == null) {
            viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(false);
        } else {
            // The value is turned into a string before comparing, so a String "0" and an Integer 0
            // both count as checked.
            if (("" + model.get("isChecked")).equals("0")) {
                viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(true);
            } else {
                viewHolderHelper.getConvertView().findViewById(R.id.select_ckb).setSelected(false);
            }
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }
}
