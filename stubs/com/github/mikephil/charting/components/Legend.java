// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: the chart's legend.
package com.github.mikephil.charting.components;

/**
 * The legend: one form (coloured shape) and label per series, slice or stack segment.
 */
public class Legend extends ComponentBase {

    /**
     * Only two of the library's forms; it also has NONE, EMPTY, DEFAULT and LINE.
     */
    public enum LegendForm {
        SQUARE,
        CIRCLE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT,
        BELOW_CHART_CENTER
    }

    private LegendForm mForm = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private boolean mWordWrapEnabled = false;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    /** Lets the entries wrap onto more lines when they do not fit the chart's width. */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }
}
