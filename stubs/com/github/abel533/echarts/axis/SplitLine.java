// Stand-in for ECharts Java's SplitLine (com.github.abel533:ECharts): the served 3.0.0.6 lacks the gauge's
// split-line length that the app sets, so this class, ahead of the jar on the class path, adds it.
package com.github.abel533.echarts.axis;

import com.github.abel533.echarts.style.LineStyle;

import java.io.Serializable;

public class SplitLine implements Serializable {
    private Boolean show;
    private Boolean onGap;
    private Object length;
    private LineStyle lineStyle;

    public Boolean show() {
        return show;
    }

    public SplitLine show(Boolean show) {
        this.show = show;
        return this;
    }

    public Boolean onGap() {
        return onGap;
    }

    public SplitLine onGap(Boolean onGap) {
        this.onGap = onGap;
        return this;
    }

    /** The length of a gauge's split lines, in pixels or as a percentage string. */
    public SplitLine length(Object length) {
        this.length = length;
        return this;
    }

    public SplitLine lineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
        return this;
    }

    public LineStyle lineStyle() {
        if (lineStyle == null) {
            lineStyle = new LineStyle();
        }
        return lineStyle;
    }
}
