// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: a change of centre and/or zoom
// that BaiduMap applies to its status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int boundsWidth;
    private final int boundsHeight;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int boundsWidth, int boundsHeight) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
    }

    /** The centre and zoom after this update; a bounds update picks the largest zoom at which the box fits. */
    LatLng newTarget(LatLng current) {
        if (bounds != null) {
            return bounds.getCenter();
        }
        return target != null ? target : current;
    }

    float newZoom(float current) {
        if (bounds != null) {
            if (boundsWidth <= 0 || boundsHeight <= 0) {
                return current;
            }
            double dx = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
            double dy = Math.abs(Projection.worldY(bounds.northeast.latitude) - Projection.worldY(bounds.southwest.latitude));
            double zx = dx == 0 ? MAX_ZOOM : log2(boundsWidth / (dx * Projection.TILE));
            double zy = dy == 0 ? MAX_ZOOM : log2(boundsHeight / (dy * Projection.TILE));
            return clamp((float) Math.min(zx, zy));
        }
        return zoom != null ? clamp(zoom) : current;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
