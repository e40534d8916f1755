/*
 * Both touch entry points are gated by one flag. While it is false the pager neither intercepts
 * touches from its pages nor handles them itself, so children still get their taps and only
 * swiping is lost.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose finger swiping can be switched off; pages still change through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    /**
     * True lets the user swipe between pages. Off until setScanScroll(true).
     */
    private boolean isCanScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the pager's own drag tracking does not run at all while
        // swiping is off.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
