// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: what an
// address-to-position search asks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
