// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Holds the chart's size and the rectangle its data is drawn in.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    /**
     * Places the content rectangle inside the chart, the given distances from each edge.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // This stub keeps the rectangle at least 1 px wide and high. The library sets the edges
        // unclamped.
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft + 1f, chartWidth - offsetRight),
                Math.max(offsetTop + 1f, chartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
