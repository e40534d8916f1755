// Stand-in for the Baidu location SDK (com.baidu.location), not served here: start() delivers, on the
// main thread, the place given by a test (setTestLocation) or else by the System properties
// location.latitude, location.longitude, location.address, location.country, location.province,
// location.city, location.district, location.street, location.streetNumber and location.describe
// (defaults: Tiananmen, Beijing). The map stand-in's GeoCoder answers from the same place.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static volatile BDLocation testLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(buildFix());
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The place every client reports from now on; null goes back to the System properties. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location == null ? null : new BDLocation(location);
    }

    /** The place the stand-ins report now, with all its address parts (a copy). */
    public static BDLocation configuredLocation() {
        BDLocation test = testLocation;
        if (test != null) {
            return new BDLocation(test);
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "39.915119")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "116.403963")));
        location.setCountry(System.getProperty("location.country", "中国"));
        location.setProvince(System.getProperty("location.province", "北京市"));
        location.setCity(System.getProperty("location.city", "北京市"));
        location.setDistrict(System.getProperty("location.district", "东城区"));
        location.setStreet(System.getProperty("location.street", "东长安街"));
        location.setStreetNumber(System.getProperty("location.streetNumber", ""));
        location.setAddrStr(System.getProperty("location.address", location.getCountry() + location.getProvince()
                + location.getDistrict() + location.getStreet() + location.getStreetNumber()));
        location.setLocationDescribe(System.getProperty("location.describe", "在天安门附近"));
        return location;
    }

    private BDLocation buildFix() {
        // Every fix is the configured place, not a measured one; the SDK reports where the device
        // actually is.
        BDLocation fix = configuredLocation();
        if (!option.needAddress) {
            fix.clearAddress();
        }
        if (!option.needLocationDescribe) {
            fix.setLocationDescribe(null);
        }
        return fix;
    }

    public Context getContext() {
        return context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Asks again: a started client delivers a new fix. */
    public void restart() {
        stop();
        start();
    }
}
