/*
 * Lists attachments by file name. Each row has an icon chosen from its file name and a label
 * tinted in the current theme colour. Tapping a row's content area is reported to the host as a
 * child click.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.utils.FileUtils;

/**
 * 附件列表
 */
public class AttachementListAdapter extends BGAAdapterViewAdapter<Attachment> {

    private Context context;

    public AttachementListAdapter(Context context) {
        super(context, R.layout.item_major_matter_attachment_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.attch_content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Attachment attachment) {
        helper.setText(R.id.attach_name_tv,attachment.getFileName());
        // The theme colour string must be one that Color.parseColor accepts, or binding this row
        // throws.
        helper.setTextColor(R.id.attach_name_tv, Color.parseColor(Constant.theme.themeColor));
        helper.setImageResource(R.id.file_iv, FileUtils.getFileDrawableId(attachment.getFileName()));
    }
}
