/*
 * Holds one x/y pair as two Strings with getters and setters; PointStdValInfo lists these in
 * xyList. Nothing parses the values here, so a bad number only fails where it is converted.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A corner of a point's outline on a point map.
 */
public class PointModel implements Serializable {
    public String coordinatex;
    public String coordinatey;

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
}
