// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a pie slice.
package com.github.mikephil.charting.data;

/**
 * A pie slice: its value is the y of the entry, its label is shown beside the slice and in the
 * legend.
 */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return getY();
    }
}
