// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: a marker added to a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private volatile LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    /**
     * perspective, the scales and yOffset are only stored; the real marker draws its icon with
     * them.
     */
    private final boolean perspective;
    private final float scaleX;
    private final float scaleY;
    private final int yOffset;

    Marker(LatLng position, BitmapDescriptor icon, String title, boolean perspective, float scaleX, float scaleY, int yOffset) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.perspective = perspective;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.yOffset = yOffset;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
