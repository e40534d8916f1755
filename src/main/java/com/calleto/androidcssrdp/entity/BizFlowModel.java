/*
 * Keeps the display settings of a business-flow chart as text, exactly as received: its name, a
 * custom title, the main and sub title, the node font size, and the colours for finished and
 * unfinished nodes.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * Title and colours of a business-flow chart.
 */
public class BizFlowModel implements Serializable {
    public String bizFlowCnName;
    public String customTitle;
    public String mainTitle;
    public String subTitle;
    /**
     * The font size stays a string, so it must be parsed to a number before use.
     */
    public String nodeFontSize;
    public String finishColor;
    public String unFinishColor;

    public String getBizFlowCnName() {
        return bizFlowCnName;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getNodeFontSize() {
        return nodeFontSize;
    }

    public String getFinishColor() {
        return finishColor;
    }

    public String getUnFinishColor() {
        return unFinishColor;
    }
}
