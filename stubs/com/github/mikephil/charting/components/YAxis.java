// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a y axis.
package com.github.mikephil.charting.components;

/**
 * A y axis, on the left or the right of the chart.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mSpacePercentTop = 10f;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /** Space above the largest value, in percent of the whole range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }
}
