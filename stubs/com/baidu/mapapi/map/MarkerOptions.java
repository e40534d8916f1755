// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: the options of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean perspective;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int yOffset;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions scaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public MarkerOptions scaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("when you add a marker, you must set its position");
        }
        return new Marker(position, icon, title, perspective, scaleX, scaleY, yOffset);
    }
}
