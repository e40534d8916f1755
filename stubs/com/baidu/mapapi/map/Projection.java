// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: Web Mercator between map
// coordinates and the view's pixels, from the map's current centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only toScreenLocation is here; the real Projection also has fromScreenLocation, from pixels to
 * LatLng.
 */
public final class Projection {
    /** Pixel size of the whole world at zoom 0. */
    static final double TILE = 256;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = TILE * Math.pow(2, status.zoom);
        double x = status.targetScreen.x + (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale;
        double y = status.targetScreen.y + (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** 0 at longitude -180, 1 at 180. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the Mercator square, 1 at the south edge. */
    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
