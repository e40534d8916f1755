/*
 * Binds received message-remind items to swipeable list rows, showing title, body without HTML
 * tags, publish time, a handled-state icon, a type label with its color and icon, and a delete
 * icon that reflects delete access. setItemChildListener attaches a swipe delegate and click
 * listeners, and fillData fills each row from a MessageModel. The swipe delegate and
 * closeOpenedSwipeItemLayoutWithAnim share mOpenedSil, and every open first clears it, so it holds
 * at most one row.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

/*
这里使用的是第三方适配器，化繁为简，直观便捷
 */
public class MessageRemindAcceptListAdapter extends BGAAdapterViewAdapter<MessageModel> {
    /**
     * Rows the swipe delegate recorded as open; each open clears it before adding, so it never
     * holds more than the row opened last.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();//左划记录当前划开的item
    /**
     * Only compared against 1 in fillData; any other value, including the default 0, leaves the
     * swipe area visible.
     */
    private int moduleFlag;
    private Context context;

    public MessageRemindAcceptListAdapter(Context context) {
        super(context, R.layout.item_activity_message_remind_accept_listview);
        this.context = context;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        BGASwipeItemLayout sil_item_swipe_root = helper.getView(R.id.sil_item_swipe_root);//侧滑
        sil_item_swipe_root.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes and forgets every earlier row first, so the list ends up holding only the
                // row just opened.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Other rows are already closed when a drag begins, before this row finishes
                // opening.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        //监听控件
        helper.setItemChildClickListener(R.id.iv_item_swipe_delete);
        // The delete icon, the row body and the check icon all report through the adapter's
        // item-child click callback, so the host tells them apart by view id.
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.chk_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageModel item) {

        // Both branches set visibility because a recycled row keeps whatever visibility its
        // previous item left.
        if (moduleFlag == 1) {
            helper.setVisibility(R.id.item_swipe_layout, View.GONE);
        } else {
            helper.setVisibility(R.id.item_swipe_layout, View.VISIBLE);
        }
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.message_content_tv, HtmlUtils.delHTMLTag(item.getMessage()));
        helper.setText(R.id.date_tv, item.getPublicTime());

        // getIsDeal and getType must be non-null because equals is called on them; "0" shows
        // ic_message_remind_deal, any other value the _no icon.
        if (item.getIsDeal().equals("0")) {
            helper.setImageResource(R.id.chk_iv, R.mipmap.ic_message_remind_deal);
        } else {
            helper.setImageResource(R.id.chk_iv, R.mipmap.ic_message_remind_deal_no);
        }

        // Each value "0" to "5" sets label, color and icon, for basic, notice, system, schedule,
        // form and the major-matter entry. The checks are independent, so a type matching none
        // leaves type_tv and type_iv as the recycled row last had them.
        if(item.getType().equals("0")){
            helper.setText(R.id.type_tv, "基础");
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_4280EC));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_base);
        }
        if(item.getType().equals("1")){
            helper.setText(R.id.type_tv, "通知");
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_9D69E4));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_notice);
        }
        if(item.getType().equals("2")){
            helper.setText(R.id.type_tv, "系统");
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_FF8A58));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_sys);
        }
        if(item.getType().equals("3")){
            helper.setText(R.id.type_tv, "日程");
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_F5D27E));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_schedule);
        }
        if(item.getType().equals("4")){
            helper.setText(R.id.type_tv, "表单");
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_51B4C0));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_form);
        }
        if(item.getType().equals("5")){
            // Type "5" takes its label from CommonEntryUtils, looked up by the MAJORMATTER entry's
            // English name, rather than from a fixed string.
            helper.setText(R.id.type_tv, CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.MAJORMATTER.getEnName()));
            helper.setTextColor(R.id.type_tv,context.getResources().getColor(R.color.c_FE5149));
            helper.setImageResource(R.id.type_iv, R.mipmap.ic_message_type_major);
        }

        ImageView delIv = helper.getConvertView().findViewById(R.id.iv_item_swipe_delete);
        // getAccessModel must be non-null here; only the icon changes with access, while the
        // delete click listener stays registered either way.
        boolean hasDelAccess = AccessModelUtils.hasAccess(item.getAccessModel().getDeleteOp());
        if (hasDelAccess) {
            delIv.setImageResource(R.mipmap.icon_swipe_delete);
        } else {
            delIv.setImageResource(R.mipmap.icon_swipe_delete_grey);
        }
    }

    /**
     * 关闭所有SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes each recorded row with animation, then empties the list so the next open starts
        // with nothing recorded.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
