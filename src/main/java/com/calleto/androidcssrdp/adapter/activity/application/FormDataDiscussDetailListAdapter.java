/*
 * Fills one comment row with its author, time and text, each empty when missing. The delete icon
 * is shown only when the comment's access model grants the delete operation according to
 * AccessModelUtils. An attachment grid gets a fresh TaskOpinionAttachGridAdapter for each bind.
 * Only the delete icon is registered as a child click target, so the item child click listener
 * receives delete taps only.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.activity.application.task.TaskOpinionAttachGridAdapter;
import com.calleto.androidcssrdp.entity.FormDataDiscussModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Comment thread of a form record: author, time, text and attachments of each comment. The delete
 * icon shows only on comments the user may delete; its tap goes to the item child click listener.
 */
public class FormDataDiscussDetailListAdapter extends BGAAdapterViewAdapter<FormDataDiscussModel> {
    /**
     * Passed to each new attachment grid adapter.
     */
    private Context context;

    public FormDataDiscussDetailListAdapter(Context context) {
        super(context, R.layout.item_activity_form_data_discuss_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.other_reply_delete_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FormDataDiscussModel model) {
        helper.setText(R.id.user_name_tv, Utils.stringIsEmpty(model.getUserName()) ? "" : model.getUserName());
        helper.setText(R.id.date_tv, Utils.stringIsEmpty(model.getCreateTime()) ? "" : model.getCreateTime());
        helper.setText(R.id.content_tv, Utils.stringIsEmpty(model.getContent()) ? "" : model.getContent());

        // The null check comes first, so a comment without an access model hides the icon instead
        // of failing on getDeleteOp.
        if (model.getAccessModel() != null && AccessModelUtils.hasAccess(model.getAccessModel().getDeleteOp())) {
            helper.setVisibility(R.id.other_reply_delete_iv, View.VISIBLE);
            // The image is set again on every visible bind, together with the visibility.
            helper.setImageResource(R.id.other_reply_delete_iv, R.mipmap.icon_swipe_delete);
        } else {
            helper.setVisibility(R.id.other_reply_delete_iv, View.GONE);
        }

        // A new grid adapter per bind, so a recycled row shows only this comment's attachments.
        GridView attachGv = helper.getView(R.id.attach_gv);
        if (Utils.listIsEmpty(model.getList())) {
            attachGv.setVisibility(View.GONE);
            // Detaching the adapter also drops the grid of the comment this row showed before.
            attachGv.setAdapter(null);
        } else {
            attachGv.setVisibility(View.VISIBLE);
            // The comment's own list goes to the grid adapter; the row shows whatever that adapter
            // renders.
            attachGv.setAdapter(new TaskOpinionAttachGridAdapter(context, model.getList()));
        }
    }
}
