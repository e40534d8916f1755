/*
 * Single-line text view whose text scrolls as an endless marquee; every constructor reaches init
 * to set the marquee options, and isFocused always returns true so scrolling runs without real
 * focus.
 */
package com.calleto.androidcssrdp.weight.homePage.bossSay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯TextView
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);//设置跑马灯效果
        // -1 asks for unlimited repeats.
        setMarqueeRepeatLimit(-1);//设置跑马灯无限重复
        setSingleLine(true);//一定要是单行的，重点哈
        setMaxLines(1);
        setFocusableInTouchMode(true);
    }

    /**
     * 始终视为已获取焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
