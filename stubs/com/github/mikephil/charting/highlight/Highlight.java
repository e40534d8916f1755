// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a selected value.
package com.github.mikephil.charting.highlight;

/**
 * Names a selected value: its x, its y, the index of its data set and, in a stacked bar, the index
 * of its segment (else -1). For a PieChart x is the index of the slice.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, y, dataSetIndex, -1);
    }

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public boolean equalTo(Highlight h) {
        // MPAndroidChart also compares the stack index and data index. This stub matches on data
        // set and x alone.
        return h != null && h.dataSetIndex == dataSetIndex && h.x == x;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex;
    }
}
