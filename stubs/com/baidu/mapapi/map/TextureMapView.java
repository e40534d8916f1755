// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: a plain FrameLayout in a map-like
// colour that owns one BaiduMap; no tiles, controls or native renderer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private static boolean mapCustomEnable;
    private static String customMapStylePath;

    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean paused;

    public TextureMapView(Context context) {
        super(context);
        setBackgroundColor(0xFFF3F1EC);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF3F1EC);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFF3F1EC);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) {
            map.onViewLaidOut();
        }
    }

    /**
     * These two only set a flag; the real view resumes and pauses its rendering.
     */
    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Only removes the overlays, where the real onDestroy also frees the map's renderer.
     */
    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /** Turns the custom style (the file given to setCustomMapStylePath) on or off for all maps. */
    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }
}
