/*
 * Latitude and longitude of a check-in, kept as read-only text.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A position of a check-in.
 */
public class LocationModel implements Serializable {
    public String lat;
    public String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
