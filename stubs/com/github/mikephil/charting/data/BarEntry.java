// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a bar, plain or stacked.
package com.github.mikephil.charting.data;

/**
 * A bar. A stacked bar keeps its segments in yVals and its y is their sum.
 */
public class BarEntry extends Entry {

    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        return sum;
    }
}
