// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: value label formatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns the value drawn beside an entry into text. For a PieChart with percent values on,
 * value is the slice's percentage and entry.getY() its raw value.
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
