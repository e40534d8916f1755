// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the marker drawn at a selected value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Drawn by the chart at each selected value, after refreshContent was called with it.
 */
public interface IMarker {

    /** Where the marker's top-left corner sits relative to the value's point, in pixels. */
    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);

    /**
     * The library also declares getOffsetForDrawingAtPoint, absent here.
     */
    void draw(Canvas canvas, float posX, float posY);
}
