// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: receives GeoCoder
// results.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
