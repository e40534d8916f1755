/*
 * Binds TextDetailModel rows to the name and value views of item_fragment_text_detail_list for an
 * AdapterView; the BGA base class inflates and recycles rows and calls fillData for each position.
 */
package com.calleto.androidcssrdp.weight.homePage.textDetail;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;

/**
 * Rows of a text detail block: field name on the left, its text on the right.
 */
public class TextDetailListAdapter extends BGAAdapterViewAdapter<TextDetailModel> {

    public TextDetailListAdapter(Context context) {
        super(context, R.layout.item_fragment_text_detail_list);
    }

    /**
     * No row has child views that need listeners.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TextDetailModel model) {
        helper.setText(R.id.name_tv, model.getName());
        helper.setText(R.id.value_tv, model.getValue());
    }
}
