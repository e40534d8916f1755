// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: axis label formatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value into its label text.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
