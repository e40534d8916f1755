// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a bar series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * A bar series. With stacked entries, colour k and stack label k belong to segment k.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }

    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mValues) {
            if (e.getYVals() != null) {
                size = Math.max(size, e.getYVals().length);
            }
        }
        return size;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }
}
