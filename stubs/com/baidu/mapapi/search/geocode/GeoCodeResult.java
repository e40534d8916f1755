// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: the position found
// for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    GeoCodeResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    GeoCodeResult(LatLng location, String address) {
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
