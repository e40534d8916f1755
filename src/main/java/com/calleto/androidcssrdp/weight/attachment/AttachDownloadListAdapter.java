/*
 * Binds each Attachment to an item_activity_attachment row showing its file name and a delete icon
 * whose taps reach the listener set with setOnItemChildClickListener. The flag given at
 * construction decides for every row whether that icon shows.
 */
package com.calleto.androidcssrdp.weight.attachment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;

public class AttachDownloadListAdapter extends BGAAdapterViewAdapter<Attachment> {

    private Context context;

    /**
     * 1 和 3 时隐藏删除按钮
     */
    private int flag;

    public AttachDownloadListAdapter(Context context,int flag) {
        super(context, R.layout.item_activity_attachment);
        this.context = context;
        this.flag=flag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Registering delete_iv routes its taps to onItemChildClick instead of the row's item
        // click.
        helper.setItemChildClickListener(R.id.delete_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Attachment item) {
        helper.setText(R.id.flow_title_tv, item.getFileName());
        ImageView imageView=(ImageView) helper.getConvertView().findViewById(R.id.delete_iv);
        // Both branches set visibility because rows are reused, so a view may arrive in either
        // state.
        if (flag==1||flag==3){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
        }

    }
}
