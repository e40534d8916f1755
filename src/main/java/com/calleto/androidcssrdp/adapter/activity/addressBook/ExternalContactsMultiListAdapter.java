/*
 * Fills the multi-contact list with each contact's name and a round avatar, and forwards taps on
 * the delete and edit icons as child clicks. A non-empty head path is loaded as a local file.
 * Otherwise the avatar shows text from Utils.getFirtName on the name, over the contact's head
 * color.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.io.File;

public class ExternalContactsMultiListAdapter extends BGAAdapterViewAdapter<ExternalUserModel> {
    private Context context;

    public ExternalContactsMultiListAdapter(Context context) {
        super(context, R.layout.item_external_contacts_multi_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {
        holder.setItemChildClickListener(R.id.delete_iv);
        holder.setItemChildClickListener(R.id.edit_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, ExternalUserModel model) {
        holder.setText(R.id.name_tv, model.getName());

        CircleTextImageView iconIv = (CircleTextImageView) holder.getConvertView().findViewById(R.id.icon_iv);
        if (!Utils.stringIsEmpty(model.getHeadURI())) {
            iconIv.setImageURI(Uri.fromFile(new File(model.getHeadURI())));
        } else {
            // Clearing the drawable first stops a recycled view from still showing an earlier
            // contact's photo. parseColor throws if the head color is not a valid color string.
            iconIv.setImageDrawable(null);
            iconIv.setText(Utils.getFirtName(model.getName()));
            iconIv.setFillColor(Color.parseColor(model.getHeadColor()));
        }
    }
}
