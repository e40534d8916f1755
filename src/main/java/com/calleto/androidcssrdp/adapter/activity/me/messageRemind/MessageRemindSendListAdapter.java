/*
 * Binds sent message-remind records to list rows with title, content stripped of HTML tags,
 * creation time and send type name. Every row gets the same base-type color and icon, the
 * handled-state icon is hidden in every row, and only the row body reports clicks.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.MessageRemindModel;
import com.calleto.androidcssrdp.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

//这里使用的是第三方适配器，化繁为简，直观便捷
public class MessageRemindSendListAdapter extends BGAAdapterViewAdapter<MessageRemindModel> {
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();//左划记录当前划开的item
    private int moduleFlag;
    private Context context;

    public MessageRemindSendListAdapter(Context context) {
        super(context, R.layout.item_activity_message_remind_send_listview);
        this.context = context;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The row body is the only child view wired for clicks, so the host receives no delete or
        // check clicks from these rows.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageRemindModel item) {

        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.message_content_tv, HtmlUtils.delHTMLTag(item.getContent()));
        helper.setVisibility(R.id.chk_iv, View.GONE);
        helper.setText(R.id.date_tv ,item.getCreateTime());
        // The label text comes from the record, while color and icon stay fixed for every send
        // type.
        helper.setText(R.id.type_tv,item.getSendTypeName());
        helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_4280EC));
        helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_base);

    }

    /**
     * 关闭所有SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes each row in mOpenedSil with animation and empties the list; nothing in this class
        // adds to it, so it only holds rows that other code put there.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

}
