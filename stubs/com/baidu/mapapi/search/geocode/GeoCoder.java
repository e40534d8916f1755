// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), not served here: it knows one place,
// the one the location stand-in reports (LocationClient.configuredLocation: the same setting). A reverse
// geocode answers with the position it was given and that place's address and description; a geocode
// finds that place when the address asked for is part of its address, description or street. Answers
// arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the search cannot be sent (destroyed coder or no option). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            BDLocation place = LocationClient.configuredLocation();
            result = new ReverseGeoCodeResult(option.location, place.getAddrStr(), place.getLocationDescribe());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Returns false when the search cannot be sent (destroyed coder or no address). */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || TextUtils.isEmpty(option.address)) {
            return false;
        }
        BDLocation place = LocationClient.configuredLocation();
        String key = option.address.trim();
        boolean found = contains(place.getAddrStr(), key) || contains(place.getLocationDescribe(), key)
                || contains(place.getStreet(), key);
        if (found && !TextUtils.isEmpty(option.city) && !contains(place.getAddrStr(), option.city)
                && !contains(place.getCity(), option.city)) {
            found = false;
        }
        final GeoCodeResult result = found
                ? new GeoCodeResult(new LatLng(place.getLatitude(), place.getLongitude()), place.getAddrStr())
                : new GeoCodeResult();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
