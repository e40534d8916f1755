/*
 * Shows each operation name as one row. The constructor loads the given list as data, so the popup
 * has rows as soon as the adapter exists. The row position is the list index, so a tapped position
 * maps straight back to an entry of operationList.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;

import java.util.List;

/**
 * Rows of the "more" popup: one operation name per row. The popup itself handles the row taps
 * (ListView item clicks), so no child view is registered here.
 */
public class MorePopupListAdapter extends BGAAdapterViewAdapter<String> {

    public MorePopupListAdapter(Context context, List<String> operationList) {
        super(context, R.layout.pop_item_more_listview);
        // setData runs inside the constructor, after super has set the row layout.
        setData(operationList);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String name) {
        // The name is set as given on every bind, so a reused row always shows its current entry.
        helper.setText(R.id.name_tv, name);
    }
}
