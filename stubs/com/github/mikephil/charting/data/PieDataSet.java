// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the slices of a pie.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * The slices of a pie; colour i belongs to slice i.
 */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;
    private int mValueLineColor = Color.BLACK;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /** In degrees, kept between 0 and 20. */
    public void setSliceSpace(float spaceDegrees) {
        // MPAndroidChart treats this clamped value as dp and converts it to pixels. This stub
        // stores it unconverted.
        mSliceSpace = Math.max(0f, Math.min(20f, spaceDegrees));
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSelectionShift(float shift) {
        // MPAndroidChart converts the shift from dp to pixels. This stub stores it as given.
        mSelectionShift = shift;
    }

    @Override
    public float getSelectionShift() {
        return mSelectionShift;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    @Override
    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    @Override
    public ValuePosition getXValuePosition() {
        return mXValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }
}
