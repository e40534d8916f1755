// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: a line added to a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Width, colour and dottedLine are only kept; the real polyline draws the line with them.
 */
public final class Polyline extends Overlay {
    private volatile List<LatLng> points;
    private final int width;
    private final boolean dottedLine;
    private final int color;

    Polyline(List<LatLng> points, int width, boolean dottedLine, int color) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        this.width = width;
        this.dottedLine = dottedLine;
        this.color = color;
    }

    /** Replaces the points; the list is copied, so the caller may go on changing its own. */
    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
