// Stand-in for the private star dialog library (com.star.dialog), not served: a framework Dialog
// whose views are built in code.
package com.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing strings (e.g. "拍照", "从相册选择") above a cancel row. A tap on a row
 * reports its position; cancel reports onCancleClick. Neither dismisses by itself: the listeners
 * do (and without a cancel listener, cancel just dismisses).
 */
public class SelectArrayDialog extends Dialog {

    public interface OnCancleOnclickListener {
        void onCancleClick();
    }

    public interface OnContentOnclickListener {
        void onContentClick(int position);
    }

    private final Context mContext;
    private List<String> mDataList = new ArrayList<>();
    private String mThemeColor;
    private OnCancleOnclickListener mOnCancleOnclickListener;
    private OnContentOnclickListener mOnContentOnclickListener;

    public SelectArrayDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setDataList(List<String> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<String>();
    }

    /** A colour string such as "#RRGGBB" for the row texts. */
    public void setThemeColor(String themeColor) {
        mThemeColor = themeColor;
    }

    public void setOnCancleOnclickListener(OnCancleOnclickListener listener) {
        mOnCancleOnclickListener = listener;
    }

    public void setOnContentOnclickListener(OnContentOnclickListener listener) {
        mOnContentOnclickListener = listener;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void show() {
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View buildContent() {
        int textColor = Color.parseColor("#333333");
        if (mThemeColor != null) {
            try {
                textColor = Color.parseColor(mThemeColor);
            } catch (IllegalArgumentException ignored) {
                // not a colour string: keep the default text colour
            }
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), dp(10), dp(10), dp(10));

        LinearLayout listLayout = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mDataList.size(); i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                listLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            TextView itemTv = makeRow(mDataList.get(i), textColor);
            itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnContentOnclickListener != null) {
                        mOnContentOnclickListener.onContentClick(position);
                    }
                }
            });
            listLayout.addView(itemTv);
        }
        root.addView(listLayout);

        TextView cancelTv = makeRow("取消", Color.parseColor("#999999"));
        cancelTv.setBackgroundColor(Color.WHITE);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancleOnclickListener != null) {
                    mOnCancleOnclickListener.onCancleClick();
                } else {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(10);
        root.addView(cancelTv, cancelParams);
        return root;
    }

    private TextView makeRow(String text, int textColor) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(textColor);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(50));
        row.setClickable(true);
        return row;
    }
}
