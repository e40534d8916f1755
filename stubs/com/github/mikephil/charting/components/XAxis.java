// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the x axis.
package com.github.mikephil.charting.components;

/**
 * The x axis, drawn at the top or the bottom of the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
