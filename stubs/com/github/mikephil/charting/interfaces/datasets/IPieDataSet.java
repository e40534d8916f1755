// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a pie data set's contract.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

    /** Gap between slices, in degrees. */
    float getSliceSpace();

    /** How far a selected slice moves out, in dp. */
    float getSelectionShift();

    int getValueLineColor();

    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getYValuePosition();
}
