/*
 * Holds one legend entry of a point map: display name, colour and shape, the point counts, and the
 * ReportHrefModel of its link, all read through getters only.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A legend of a point map, with the link its points open.
 */
public class PointMapLegendModel implements Serializable {
    public String id;
    public String showName;
    public String legendColor;
    public String shape;
    /**
     * count and totalCount are Strings, so any comparison or sum must parse them first.
     */
    public String count;
    public String totalCount;
    public ReportHrefModel reportHrefMap;

    public String getId() {
        return id;
    }

    public String getShowName() {
        return showName;
    }

    public String getLegendColor() {
        return legendColor;
    }

    public String getShape() {
        return shape;
    }

    public String getCount() {
        return count;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public ReportHrefModel getReportHrefMap() {
        return reportHrefMap;
    }
}
