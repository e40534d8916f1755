// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a data set's contract.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * A labelled list of entries with its colours and value-label settings.
 */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is closest to xValue, or null when the set is empty. */
    T getEntryForXValue(float xValue);

    /** Recomputes the bounds after entries were added or moved. */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    /** The colour at index, cycling through the colour list. */
    int getColor(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setValueFormatter(IValueFormatter formatter);

    IValueFormatter getValueFormatter();

    /** In dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    void setValueTextColor(int color);

    int getValueTextColor();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();
}
