/*
 * Binds search results into rows of the same contact layout, showing name, number and an initial
 * badge with a randomly picked fill color. Taps on the content area, call icon and message icon go
 * through the base adapter's item-child click mechanism instead of a custom callback interface.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.Random;

public class PhoneContactsSearchListAdapter extends BGAAdapterViewAdapter<ContactsInfo> {

    private Context mContext;

    /**
     * Four badge fill colors; fillData picks one at random on every bind, so a row's color can
     * change when it is rebound.
     */
    private String[] colorList = new String[]{"#63b2f5", "#35cc70", "#c8cbd5", "#f2ca6a"};

    public PhoneContactsSearchListAdapter(Context context) {
        super(context, R.layout.item_activity_contacts_list);

    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Registering these three views makes each report taps through the base adapter's
        // item-child click listener.
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.call_phone_iv);
        helper.setItemChildClickListener(R.id.send_message_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ContactsInfo model) {
        helper.setText(R.id.name_tv, model.getName());
        helper.setText(R.id.phone_tv, model.getNumber());

        Random r = new Random();
        int index = r.nextInt(colorList.length);
        // The badge shows "#" for an empty name, otherwise the first character; getName() must not
        // be null.
        String showText = "#";
        if (!model.getName().equals("")) {
            showText = model.getName().substring(0, 1);
        }

        CircleTextImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        iconIv.setText(showText);
        iconIv.setFillColor(Color.parseColor(colorList[index]));
    }
}
