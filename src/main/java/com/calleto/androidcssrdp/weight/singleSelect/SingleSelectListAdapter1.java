/*
 * Uses the same row layout as SingleSelectListAdapter, but for rows held as maps; each row shows
 * its showName entry in name_tv.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;

import java.util.Map;

public class SingleSelectListAdapter1 extends BGAAdapterViewAdapter<Map<String, Object>> {
    private Context context;

    public SingleSelectListAdapter1(Context context) {
        super(context, R.layout.item_activity_single_select);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Map<String, Object> model) {
        // Concatenating with an empty string turns any stored value, numbers included, into text.
        helper.setText(R.id.name_tv, model.get("showName") + "");
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }
}
