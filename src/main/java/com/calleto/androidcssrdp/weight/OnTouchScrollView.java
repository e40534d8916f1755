/*
 * ScrollView that watches each gesture in dispatchTouchEvent. A down event records its y position
 * and re-arms the flag. The first move that goes farther than the touch slop hides the soft
 * keyboard and clears the focused view, once per gesture. Every event is still passed on to the
 * normal dispatch, so scrolling and taps on children work as usual.
 */
package com.calleto.androidcssrdp.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * ScrollView of the long forms: once a touch becomes a scroll, the soft keyboard is hidden and the
 * focused field loses focus, so the keyboard does not cover the page being scrolled.
 */
public class OnTouchScrollView extends ScrollView {
    /**
     * Distance in pixels a finger may move before the gesture counts as a scroll.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Set after the first hide, so later moves in the same gesture do not call the input method
     * again.
     */
    private boolean keyboardHidden;

    public OnTouchScrollView(Context context) {
        this(context, null);
    }

    public OnTouchScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public OnTouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees the gesture even when it starts on a child such as an EditText
        // that handles it itself.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                keyboardHidden = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 24 px, a down at y = 300 and a move to y = 330 differ by
                // 30, so the keyboard is hidden.
                if (!keyboardHidden && Math.abs(ev.getY() - downY) > touchSlop) {
                    keyboardHidden = true;
                    hideKeyboard();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard() {
        // findFocus only searches this view and its children; with no focused view there is
        // nothing to hide.
        View focused = findFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        // Clearing focus keeps the field from reopening the keyboard on its own.
        focused.clearFocus();
    }
}
