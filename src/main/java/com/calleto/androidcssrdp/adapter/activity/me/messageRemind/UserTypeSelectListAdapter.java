/*
 * Lists ShowModel entries by display name, with the row body as the only click source and an
 * optional right-side drawable chosen by moduleFlag.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;

public class UserTypeSelectListAdapter extends BGAAdapterViewAdapter<ShowModel> {
    /**
     * Only the value 1 changes rendering, by adding the right-side drawable in fillData.
     */
    private int moduleFlag = 0;
    private Context context;

    public UserTypeSelectListAdapter(Context context) {
        super(context, R.layout.item_activity_user_type_listview);
        this.context = context;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShowModel item) {
        helper.setText(R.id.user_type_tv, item.getShowName());
        // Fetched directly because Utils.setTextDrawableRightSizeRight takes the TextView itself
        // rather than the helper.
        TextView userTypeTv = helper.getConvertView().findViewById(R.id.user_type_tv);
        // With moduleFlag 1 the right drawable is applied on every bind; any other value leaves
        // the TextView's drawables untouched.
        if (moduleFlag == 1) {
            //右箭头显示
            Utils.setTextDrawableRightSizeRight(context, userTypeTv);
        }
    }
}
