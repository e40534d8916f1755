/*
 * Builds a vertical form row that stacks a title, an AttachmentTextView showing the attachment
 * count and a divider, then hides itself according to the model's visibility flags. It listens for
 * a broadcast whose action equals the element's id. The received list replaces the model's
 * attachments, the paths of entries flagged "1" become the model's images, the count text is
 * refreshed and the select listener, if set, is told. The receiver is registered in the
 * constructor and again on window attach when needed, then unregistered on detach.
 */
package com.calleto.androidcssrdp.weight.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件布局
 */
public class AttachmentLinearLayout extends BaseLinearLayout {

    private Context mContext;
    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;
    public AttachmentTextView attachmentTextView;
    /**
     * Keeps register and unregister paired: registering twice or unregistering a receiver that is
     * not registered would fail, since Context.unregisterReceiver throws IllegalArgumentException
     * in that case.
     */
    private boolean isReceiverRegistered;

    public AttachmentLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        // Instance field initializers run before this constructor body, so broadcastReceiver is
        // already built when it is registered here.
        registerBoradcastReceiver();
    }

    //设置广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Each row only hears broadcasts addressed to its own element id; two rows sharing an id
        // would both react to the same broadcast.
        myIntentFilter.addAction(elementModel.getId());
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
            // versions use the two-argument call.
            mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter);
        }
        isReceiverRegistered = true;
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        setmOrientation(LinearLayout.VERTICAL);
        //标题布局
        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());
        //附件布局
        attachmentTextView = new AttachmentTextView(mContext, elementModel);
        addView(attachmentTextView);
        //分割线
        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        //变化布局是否可见
        if (elementModel.getIsVisible().equals("1")) {
            // A row is shown only when isVisible and isAppVisible are not "1" and isFormInnerHide
            // is not "0". For example, flags "0", "0", "0" still end in GONE, through the later
            // check.
            setVisibility(GONE);
        } else {
            if (elementModel.getIsAppVisible().equals("1")) {
                setVisibility(GONE);
            }
        }
        //是否可见设置
        if (getVisibility() == VISIBLE) {
            // This check only runs if the previous checks left the row visible.
            if (elementModel.getIsFormInnerHide().equals("0")) {
                setVisibility(GONE);
            }
        }

    }

    //下面是广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(elementModel.getId())) {
                List<Attachment> mAttachmentList = (List<Attachment>) intent.getSerializableExtra("attachmentList");

                List<String> list = new ArrayList<>();
                // For three entries flagged "1", "0" and "1", two paths go into images, while the
                // text counts all three as "已有附件3个".
                for (Attachment attachment : mAttachmentList) {
                    if (attachment.getFlag().equals("1")) {
                        list.add(attachment.getFilePath());
                    }
                }

                elementModel.setAttachmentList(mAttachmentList);
                elementModel.setImages(list);
                attachmentTextView.setText("已有附件" + elementModel.getAttachmentList().size() + "个");


                // Called after the model is updated, so the listener sees the new lists.
                if (layoutOnAttachSelectListener != null) {
                    layoutOnAttachSelectListener.onAttachSelectClick(elementModel);
                }

            }

        }

    };

    @Override
    public void setmLabelTextStr(String labelStr) {
        super.setmLabelTextStr(labelStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(labelStr);
    }

    @Override
    public void setmAttachMaxNum(int num) {
        super.setmAttachMaxNum(num);
    }

    @Override
    public void setLayoutOnAttachSelectListener(LayoutOnAttachSelectListener listener){
        super.setLayoutOnAttachSelectListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the receiver after a detach has unregistered it, since the constructor
        // registers only once.
        if (!isReceiverRegistered) {
            registerBoradcastReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //注销广播
        if (isReceiverRegistered) {
            mContext.unregisterReceiver(broadcastReceiver);
            isReceiverRegistered = false;
        }
    }

}
