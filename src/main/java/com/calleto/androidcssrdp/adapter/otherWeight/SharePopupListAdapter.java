/*
 * Binds FunctionModel entries into a share popup grid, showing each entry's name as text and its
 * drawable resource as the icon. No child click listeners are registered, so the adapter reports
 * no per-child clicks.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FunctionModel;

public class SharePopupListAdapter extends BGAAdapterViewAdapter<FunctionModel> {
    private Context context;

    public SharePopupListAdapter(Context context) {
        super(context, R.layout.pop_item_share_gridview);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FunctionModel model) {
        helper.setText(R.id.name_tv, model.getName());
        helper.setImageResource(R.id.icon_iv, model.getDrawableId());
    }



}
