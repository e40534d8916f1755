/*
 * A plain BaseAdapter that shows each MessageModel's title in the accept-list row layout, reusing
 * inflated rows through a HolderView kept in the view tag. The list set by setMessageModelList is
 * read by index in getCount, getItem and getView.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageRemindAcceptListAdapter1 extends BaseAdapter {

    private List<MessageModel> messageModelList = new ArrayList<>();
    private int moduleFlag;
    private Context context;

    public MessageRemindAcceptListAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify, so callers must call notifyDataSetChanged; the
     * list must not be null because getCount calls size on it.
     */
    public void setMessageModelList(List<MessageModel> messageModelList) {
        this.messageModelList = messageModelList;
    }


        public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    public int getCount() {
        return messageModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        try{
            // A new row is inflated without a parent and its holder stored as the tag; a recycled
            // row reads the holder back from the tag and skips findViewById.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_message_remind_accept_listview, null);
                holderView.titleTv = convertView.findViewById(R.id.title_tv);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            MessageModel message = messageModelList.get(position);
            holderView.titleTv.setText(message.getTitle());
        }catch (Exception e){
            return new View(context);
        }
        return convertView;

    }
    private static class HolderView {
        TextView titleTv;
    }
}
