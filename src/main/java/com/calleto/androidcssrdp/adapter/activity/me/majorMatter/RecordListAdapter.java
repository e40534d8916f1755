/*
 * Shows a matter's records in order, each with a time, the record text and the author's name in
 * the theme colour. progress_view is shown on every row except the last.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.RecordModel;

/**
 * 事项记录列表
 */
public class RecordListAdapter extends BGAAdapterViewAdapter<RecordModel> {

    private Context context;

    public RecordListAdapter(Context context) {
        super(context, R.layout.item_activity_major_matter_record_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Taps on the delete text and the leader name are passed to the host as child clicks.
        helper.setItemChildClickListener(R.id.delete_tv);
        helper.setItemChildClickListener(R.id.leader_tv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RecordModel recordModel) {
        helper.setText(R.id.time_tv, recordModel.getLastUpdateTime());
        helper.setText(R.id.record_tv, recordModel.getTextArea());

        helper.setText(R.id.user_name_tv, recordModel.getUserName());
        helper.setTextColor(R.id.user_name_tv, Color.parseColor(Constant.theme.themeColor));

        // Only the last row hides progress_view. With three records, position 2 hides it while
        // positions 0 and 1 show it. The else branch restores it on recycled views.
        if (position == getData().size()-1){
            helper.setVisibility(R.id.progress_view, View.GONE);
        }else{
            helper.setVisibility(R.id.progress_view, View.VISIBLE);
        }
    }

}
