/*
 * Binds ShowModel options for choosing a remind type. Each row shows the option's showName, and
 * the choose_iv mark is visible only when isSelect is true. Row taps go to the item-child click
 * listener on content_layout.
 */
package com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ShowModel;

//提醒方式
public class RemindTypeSelectListAdapter extends BGAAdapterViewAdapter<ShowModel> {

    private Context context;

    public RemindTypeSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_user_type_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShowModel item) {
        helper.setText(R.id.user_type_tv, item.getShowName());
        // Reads the public isSelect field directly. Both branches reset visibility so reused rows
        // do not keep a stale mark.
        if (item.isSelect) {
            helper.setVisibility(R.id.choose_iv, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.choose_iv, View.GONE);
        }
    }
}
