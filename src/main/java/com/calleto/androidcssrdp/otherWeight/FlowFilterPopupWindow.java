/*
 * Shows a full-width drop-down panel with one text field for filtering flows. showPopupWindow
 * toggles it and switches the caller's icon between yellow when open and grey when closed. Sure
 * hands the trimmed text to the listener in a reused map and closes the panel, while reset only
 * empties the field and the map.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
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
 * 关于我-流程过滤器
 */
public class FlowFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout rootLayout;    // 根布局
    private Button sureBtn;             // 确定
    private Button resetBtn;            // 重置
    private EditText flowEnNameEt;      // 流程英文名
    /**
     * This map lives as long as the window and the listener gets this same instance on each
     * confirm, so a later reset or confirm changes any reference it kept.
     */
    private Map<String, Object> map = new HashMap<>();
    private OnFilterSureClickListener onFilterSureClickListener;
    private ImageView filterView;

    public FlowFilterPopupWindow(Context context,ImageView filterView, OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_about_me_flow_filter, null);

        initViews(rootView);

        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // The panel fills the screen below the anchor, less the status bar and 84.5dp in pixels;
        // e.g. 1920 − 72 − 254 = 1594 px if 84.5dp converts to 254 px.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));
        setFocusable(true);
        // Focus, outside touchability and a non-null background together let outside taps and the
        // back key dismiss the window, which triggers the listener below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The icon goes grey however the panel closes, not only through the buttons.
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                FlowFilterPopupWindow.this.dismiss();
            }
        });
        update();
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        flowEnNameEt = rootView.findViewById(R.id.flow_en_name_et);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

    /**
     * 展示popupWindow
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            this.showAsDropDown(view);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // This cast needs the context to be an Activity; while the keyboard is showing, a
                // background tap hides it rather than closing the panel.
                if (Utils.isShowKeyboard(context, flowEnNameEt)) {
                    Utils.hideSoftKeyboard((Activity) context, flowEnNameEt);
                } else {
                    filterView.setImageResource(R.mipmap.icon_filter_grey);
                    dismiss();
                }
                break;
            case R.id.sure_btn:
                // An empty field is sent as an empty string under "flowEnName" rather than leaving
                // the key out.
                map.put("flowEnName", flowEnNameEt.getText().toString().trim());
                if (onFilterSureClickListener != null) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            case R.id.reset_btn:
                // The listener is not called and the panel stays open; the key only returns on the
                // next confirm.
                map.clear();
                flowEnNameEt.setText("");
                break;
            default:
                break;
        }
    }

    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }
}
