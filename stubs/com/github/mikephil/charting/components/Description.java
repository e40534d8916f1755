// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the chart's description label.
package com.github.mikephil.charting.components;

/**
 * The small text in a chart's corner; only its enabled state is used.
 */
public class Description extends ComponentBase {
}
