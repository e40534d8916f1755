/*
 * Shows a full-width drop-down filter panel with two text fields for a flow-delegate list.
 * showPopupWindow opens or closes it and sets the caller's icon to yellow when open and grey when
 * closed. Confirming passes the trimmed texts to the listener in one reused map and closes the
 * panel, while reset only clears the fields and the map.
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
 * 流程委托-过滤器
 */
public class FlowDelegateFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout rootLayout;    // 根布局
    private Button sureBtn;             // 确定
    private Button resetBtn;            // 重置
    private EditText flowEnNameEt,      // 流程英文名
            linkNameEt;    // 环节名称
    /**
     * The same map is kept for the window's whole life and passed by reference on every confirm,
     * so a listener that holds on to it sees later confirms and resets change it.
     */
    private Map<String, Object> map = new HashMap<>();
    private OnFilterSureClickListener onFilterSureClickListener;
    private ImageView filterView;

    public FlowDelegateFilterPopupWindow(Context context, ImageView filterView, OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_about_me_flow_delegate_filter, null);

        initViews(rootView);

        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus the status bar and minus 84.5dp converted by
        // DisplayUtil; e.g. with a 1920 px screen, a 72 px status bar and 254 px for the dp value,
        // the panel is 1594 px tall.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));
        setFocusable(true);
        // Being focusable and outside-touchable with a non-null background lets a touch outside or
        // the back key close the window, and closing it runs the dismiss listener below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing, outside taps included, ends here, so the icon always
                // returns to grey.
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                FlowDelegateFilterPopupWindow.this.dismiss();
            }
        });
        update();
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        flowEnNameEt = rootView.findViewById(R.id.flow_en_name_et);
        linkNameEt = rootView.findViewById(R.id.link_name_et);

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
                // The cast requires the context to be an Activity; a tap on the blank area while
                // the keyboard is up only hides the keyboard and leaves the panel open.
                if (Utils.isShowKeyboard(context, flowEnNameEt)) {
                    Utils.hideSoftKeyboard((Activity) context, flowEnNameEt);
                } else {
                    filterView.setImageResource(R.mipmap.icon_filter_grey);
                    dismiss();
                }
                break;
            case R.id.sure_btn:
                // Blank fields are stored as empty strings, so both keys are present after every
                // confirm.
                map.put("flowEnName", flowEnNameEt.getText().toString().trim());
                map.put("approvalLinkName", linkNameEt.getText().toString().trim());
                if (onFilterSureClickListener != null) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }

                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            case R.id.reset_btn:
                // Reset neither notifies the listener nor closes the panel; the next confirm fills
                // both keys again.
                map.clear();
                flowEnNameEt.setText("");
                linkNameEt.setText("");
                break;
            default:
                break;
        }
    }

    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }
}
