/*
 * Shows a full-width drop-down panel for filtering news by two free-text fields, label and
 * drafter, and returns them to a listener under "type" and "drafter". showPopupWindow toggles the
 * panel, turning the filter icon yellow on open and grey on close. The dismiss listener also
 * restores grey when the panel closes by back press or an outside touch. The window is set up so
 * its text fields can bring up the soft keyboard, and a tap on the blank area first hides an open
 * keyboard before a later tap closes the panel.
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

/**
 * 使用说明：新闻筛选弹窗
 */
public class NewsFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private View rootView;

    private Context context;

    private ImageView filterView;

    private LinearLayout rootLayout;//点击空白处关闭

    private Button sureBtn;//确定按钮

    private Button resetBtn;

    private EditText labelEt;

    private EditText drafterEt;

    /** 筛选条件map */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Receives the filter map on confirm; if null, the sure button only closes the panel.
     */
    private OnMessageSureClickListener onMessageSureClickListener;

    /**
     * Inflates pop_news_filter and sizes the window to the screen height minus the status bar and
     * 90 dp; a 1920 px screen with a 60 px status bar at density 3 (270 px) gives 1590 px.
     */
    public NewsFilterPopupWindow(Context context, ImageView filterView,
                                 OnMessageSureClickListener onMessageSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_news_filter, null);
        initViews(rootView);
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context,90));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体触摸外部可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new BitmapDrawable());
        // Fires on every close path, so the icon returns to grey even when the user presses back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
            }
        });
        // Together with SOFT_INPUT_ADJUST_PAN below, the edit texts can take keyboard input, and
        // the window is panned rather than resized when the keyboard opens.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);                                            //解决弹出窗口中输入框与软件盘的问题
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);                //解决弹出窗口中输入框与软件盘的问题
    }

    // 初始化各筛选按钮
    private void initViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        sureBtn = (Button) rootView.findViewById(R.id.sure_btn);
        resetBtn = (Button) rootView.findViewById(R.id.reset_btn);
        labelEt = (EditText) rootView.findViewById(R.id.label_et);
        drafterEt = (EditText) rootView.findViewById(R.id.drafter_et);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

    //显示搜索弹窗
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            this.showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the map and both fields without calling the listener; the cleared state is
            // applied only on the next confirm.
            case R.id.reset_btn://点击重置
                map.clear();
                labelEt.setText("");
                drafterEt.setText("");
                break;
            case R.id.sure_btn://确定按钮
                // The label text goes under the "type" key. Both values are trimmed, so blank
                // fields send empty strings.
                map.put("type", labelEt.getText().toString().trim());
                map.put("drafter", drafterEt.getText().toString().trim());
                if (onMessageSureClickListener != null) {
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                this.dismiss();
                break;
            // The first tap while the keyboard is up only hides it, and the panel closes on a tap
            // when no keyboard is shown. The cast requires the context to be an Activity.
            case R.id.root_layout:
                if(Utils.isShowKeyboard(context,labelEt)){
                    Utils.hideSoftKeyboard((Activity) context,labelEt);
                }else{
                    filterView.setImageResource(R.mipmap.icon_filter_grey);
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller to reload news using the map's type and drafter entries.
     */
    public interface OnMessageSureClickListener {
        void onMessageSureClick(Map<String, Object> map);
    }
}
