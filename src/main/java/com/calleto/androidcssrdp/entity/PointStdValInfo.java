/*
 * Holds one point: its own x/y Strings, the PointModel corners of its outline in xyList and its
 * OtherValueModel field values. Only the two coordinates can be reset through setters; the lists
 * are read as loaded.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A point of a point map with its outline and its field values.
 */
public class PointStdValInfo implements Serializable {
    public String id;
    public String coordinatex;
    public String coordinatey;
    /**
     * Kept apart from coordinatex and coordinatey; neither is derived from the other here.
     */
    public List<PointModel> xyList;
    public List<OtherValueModel> otherValueList;

    public String getId() {
        return id;
    }

    public String getCoordinatex() {
        return coordinatex;
    }

    public void setCoordinatex(String coordinatex) {
        this.coordinatex = coordinatex;
    }

    public String getCoordinatey() {
        return coordinatey;
    }

    public void setCoordinatey(String coordinatey) {
        this.coordinatey = coordinatey;
    }

    public List<PointModel> getXyList() {
        return xyList;
    }

    public List<OtherValueModel> getOtherValueList() {
        return otherValueList;
    }
}
