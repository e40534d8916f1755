// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: the address found
// for a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;
    private String sematicDescription;
    private List<PoiInfo> poiList = new ArrayList<>();

    ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(LatLng location, String address, String sematicDescription) {
        this.location = location;
        this.address = address;
        this.sematicDescription = sematicDescription;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /** A description such as "在天安门附近". */
    public String getSematicDescription() {
        return sematicDescription;
    }

    /** Nearby places; this stand-in knows none, so the list is empty. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
