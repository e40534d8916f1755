// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a float point.
package com.github.mikephil.charting.utils;

/**
 * A point in pixels, used as a marker's offset.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        // A new point is allocated on each call here. The library takes it from an object pool.
        return new MPPointF(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
