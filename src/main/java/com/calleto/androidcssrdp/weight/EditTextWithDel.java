/*
 * EditText that adds a clear icon as its right compound drawable and keeps any left drawable from
 * the layout. updateDeleteIcon recomputes the icon's visibility after every text change and every
 * focus change, and once at construction. onTouchEvent treats an ACTION_UP at or right of the
 * icon's left edge as a tap on the icon and empties the text.
 */
package com.calleto.androidcssrdp.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.calleto.androidcssrdp.R;

/**
 * Search box with a clear icon at its right end. The icon shows while the box has focus and text;
 * tapping it empties the box.
 */
public class EditTextWithDel extends AppCompatEditText {
    /**
     * Size is fixed once in init; setCompoundDrawables does not size drawables, so the bounds set
     * there are what get drawn.
     */
    private Drawable deleteDrawable;
    /**
     * Captured once at init; a left drawable set later would be replaced by this one on the next
     * update.
     */
    private Drawable leftDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        deleteDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_editext_clear);
        // 16 dp converted to pixels, for example 48 px at density 3.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        deleteDrawable.setBounds(0, 0, size, size);
        // A search icon set in the layout (drawableLeft) is kept.
        leftDrawable = getCompoundDrawables()[0];
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Sets the starting state, so a box that starts unfocused or empty shows no clear icon.
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus leaving hides the icon even when text remains; focus returning to non-empty text
        // shows it again.
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // Guards against no drawable being available.
        if (deleteDrawable == null) {
            return;
        }
        boolean show = isFocused() && length() > 0;
        // The top and bottom drawables are always cleared here.
        setCompoundDrawables(leftDrawable, null, show ? deleteDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is currently shown, so taps on a hidden icon
        // fall through to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area is the icon plus the right padding.
            int iconLeft = getWidth() - getPaddingRight() - deleteDrawable.getBounds().width();
            // Example: width 600, right padding 20 and an icon 48 wide give iconLeft 532, so any
            // release from x = 532 to the right edge clears the text.
            if (event.getX() >= iconLeft) {
                // Emptying the text fires afterTextChanged, which hides the icon again.
                setText("");
                // Consuming the release keeps the base class from handling it as an ordinary tap
                // in the text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
