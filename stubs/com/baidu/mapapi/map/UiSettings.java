// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: keeps the gesture and compass
// switches.
package com.baidu.mapapi.map;

/**
 * Both switches are only stored; in the real SDK they change the gestures and the compass.
 */
public final class UiSettings {
    private boolean gesturesEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
