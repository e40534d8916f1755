// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: base of axes, legend, description.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What every chart component has: whether it is shown, its text size (dp) and text colour.
 */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** In dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        // Kept in dp; the library stores pixels, so its getTextSize returns pixels.
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
