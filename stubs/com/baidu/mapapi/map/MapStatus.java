// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: the map's centre, zoom level and
// the centre's pixel position in the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * There is no rotate, overlook or bound here, unlike the real MapStatus.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", targetScreen: " + targetScreen;
    }
}
