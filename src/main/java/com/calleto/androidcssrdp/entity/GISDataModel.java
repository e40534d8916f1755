/*
 * Latitude and longitude of one track point, kept as text; parse both before plotting.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * One recorded point of a GIS track.
 */
public class GISDataModel implements Serializable {
    public String latitude;
    public String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
