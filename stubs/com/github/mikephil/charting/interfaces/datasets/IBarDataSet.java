// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a bar data set's contract.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    /** Segments in the largest stacked entry, 1 when no entry is stacked. */
    int getStackSize();

    String[] getStackLabels();

    int getHighLightColor();
}
