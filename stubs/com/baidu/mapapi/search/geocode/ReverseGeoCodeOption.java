// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: what a reverse
// geocode asks for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** How far around the point nearby places are looked for, in metres. */
    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
