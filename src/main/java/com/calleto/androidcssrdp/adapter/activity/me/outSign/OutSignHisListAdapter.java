/*
 * Binds each UserCheckInModel to one row of the past check-in list, filling address, address
 * detail, day and company text, and showing the company block only when a company name is present.
 */
package com.calleto.androidcssrdp.adapter.activity.me.outSign;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.UserCheckInModel;
import com.calleto.androidcssrdp.utils.Utils;

//历史外勤
public class OutSignHisListAdapter extends BGAAdapterViewAdapter<UserCheckInModel> {

    private Context context;

    public OutSignHisListAdapter(Context context) {
        super(context, R.layout.item_fragment_outsign_his_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Taps on content_layout are reported through the base adapter's item-child click
        // listener, so the host learns which row was tapped.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserCheckInModel item) {
        helper.setText(R.id.address_tv, item.getAddress());
        helper.setText(R.id.address_detail_tv, item.getAddressDeatil());
        helper.setText(R.id.date_tv, item.getDayTime());
        helper.setText(R.id.company_tv,item.getCompanyName());
        // Both branches set visibility because row views are reused; setting only GONE would leave
        // a recycled row hidden for a later item that does have a company.
        if(Utils.stringIsEmpty(item.getCompanyName())){
            helper.setVisibility(R.id.company_layout, View.GONE);
        }else {
            helper.setVisibility(R.id.company_layout, View.VISIBLE);
        }

    }
}
