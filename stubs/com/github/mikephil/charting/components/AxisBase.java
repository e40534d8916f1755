// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: an axis's settings.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Settings shared by the x and y axes: labels, lines, grid, interval and a fixed range.
 */
public abstract class AxisBase extends ComponentBase {

    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        // A fixed pattern with up to two decimals; the library's default formatter sets its
        // decimals from the axis values.
        private final DecimalFormat format = new DecimalFormat("#,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    private IAxisValueFormatter mValueFormatter;
    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.GRAY;
    private boolean mDrawGridLines = true;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mCenterAxisLabels = false;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter == null ? DEFAULT_FORMATTER : mValueFormatter;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        // Nothing here marks granularity as on; the library's setter also enables it, and it is
        // off there by default.
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** At most this many labels, kept between 2 and 25. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Draws each label in the middle of its interval instead of on its value. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }
}
