/*
 * Runs a drop-down filter panel with a single drafter text field. showPopupWindow opens or closes
 * it below an anchor and switches the filter icon to yellow or grey; each close path here restores
 * grey. Confirm sends the trimmed drafter text to the listener in a shared map and closes. Reset
 * clears the field and the map without calling the listener.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MessageFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout rootLayout;

    private Button sureBtn, resetBtn;
    private EditText drafterEt;

    private ImageView filterView; // 触发按钮
    private OnMessageSureClickListener onMessageSureClickListener;// 确定按钮回调
    /**
     * The same instance goes to the listener on every confirm, and reset empties it.
     */
    private Map<String, Object> map = new HashMap<>(); // 回调数据集合

    //构造方法
    public MessageFilterPopupWindow(Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_about_me_message_filter, null);
        initViews(rootView);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the screen below the status bar, less 90dp, the same sizing as
        // MajorMatterFilterPopupWindow.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90));
        //pop外部和自身是否可以点击
        setFocusable(true);
        setOutsideTouchable(true);
        //设置底部背景透明
        setBackgroundDrawable(new BitmapDrawable());
        //popupWindow消失监听方法
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
            }
        });
        update();
        // Lets the soft keyboard open for drafterEt and pans the window, rather than resizing it,
        // when the keyboard appears.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        drafterEt = rootView.findViewById(R.id.drafter_et);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

    /**
     * A call while the panel is showing closes it instead.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            // 以下拉方式显示popupwindow
            showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // A tap on the root while the keyboard is up only hides the keyboard, and a second tap
            // closes the panel; the cast requires an Activity context.
            case R.id.root_layout:
                if (Utils.isShowKeyboard(context, drafterEt)) {
                    Utils.hideSoftKeyboard((Activity) context, drafterEt);
                } else {
                    filterView.setImageResource(R.mipmap.icon_filter_grey);
                    dismiss();
                }
                break;
            case R.id.reset_btn:
                map.clear();
                // Clears the shared map and the field; the listener is not called until the next
                // confirm.
                drafterEt.setText("");
                break;
            case R.id.sure_btn:
                // An empty field still sends the drafter key, with an empty string.
                map.put("drafter", drafterEt.getText().toString().trim());
                if (onMessageSureClickListener != null) {
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
        }
    }

    /**
     * Receives this popup's own map, whose only key is drafter.
     */
    public interface OnMessageSureClickListener {
        void onMessageSureClick(Map<String, Object> messageMap);
    }
}
