/*
 * Binds each NodeSetModel to a one-line row that shows only its node name. Taps on that text are
 * reported through the base adapter's item-child click mechanism, not through a listener of its
 * own.
 */
package com.calleto.androidcssrdp.adapter.activity.application.bizFlow;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.NodeSetModel;

public class TextTipsListAdapter extends BGAAdapterViewAdapter<NodeSetModel> {

    private Context context;

    public TextTipsListAdapter(Context context) {
        super(context, R.layout.item_dialog_text_tips_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.text_info_tv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, NodeSetModel model) {
        helper.setText(R.id.text_info_tv, model.getNodeName());
    }

}
