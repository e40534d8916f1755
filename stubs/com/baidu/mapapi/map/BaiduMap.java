// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: keeps the map status, the
// overlays added (a test reads them with getOverlays), the location layer and the listeners; it draws
// no tiles. Callbacks arrive on the main thread, as from the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Where a new map looks at first (Beijing, zoom 12), as the real SDK does. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);

    private final TextureMapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile LatLng target = DEFAULT_TARGET;
    private volatile float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean loaded;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The type is only stored and nothing is drawn, whereas the real map switches its tiles, for
     * example to satellite.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        target = update.newTarget(target);
        zoom = update.newZoom(zoom);
    }

    /** No animation here: the map is at the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> optionsList) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions options : optionsList) {
            added.add(addOverlay(options));
        }
        return added;
    }

    /** The overlays on the map now, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** This map never opens an info window (there is no showInfoWindow), so none is left to hide. */
    public void hideInfoWindow() {
    }

    /**
     * These three only store their values, while the real map draws the device position from them.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** Called back once the map view has been laid out with a size (at once if it already was). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            postMapLoaded();
        }
    }

    void onViewLaidOut() {
        if (!loaded) {
            loaded = true;
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** What a tap on the marker does: the listener gets it; false when there is no listener. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Draws the map view into a bitmap on the main thread and hands it to the callback there. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
                        Bitmap.Config.ARGB_8888);
                mapView.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Nothing here registers this listener, so it is never called; the real map takes one through
     * setOnMapStatusChangeListener.
     */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /**
     * This listener is never called either, as there is no setOnMapTouchListener here, unlike on
     * the real map.
     */
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
