/*
 * EditText that claims its drag from the parent ScrollView while its own text overflows in either
 * direction, and gives it back when the finger lifts or the gesture is cancelled.
 */
package com.calleto.androidcssrdp.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line EditText inside a ScrollView: while its own text can still scroll, a drag scrolls the
 * text instead of the page around it.
 */
public class ScrollViewEditText extends AppCompatEditText {

    public ScrollViewEditText(Context context) {
        super(context);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With text that fits, the parent is left to intercept, so the page scrolls as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Releasing the claim at the end lets the next gesture scroll the page.
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // Asked again on every down and move event, since the parent resets the request
                // when a new gesture starts.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
