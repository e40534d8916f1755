/*
 * Wraps the Baidu location client and an Android view intent behind the UIKit's LocationProvider
 * interface. requestLocation builds a fresh client whose listener stops it on the first report and
 * forwards coordinates only when the report is a GPS, network or offline fix. openMap turns a
 * coordinate pair into a geo URI and hands it to whichever installed app accepts it, falling back
 * to a toast.
 */
package com.calleto.androidcssrdp.nim.seeion;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.star.dialog.CustomToast;

/**
 * Locations for the chats: a location message gets the device's place from one location fix (with
 * its address), and a received one opens in the phone's map app (a geo: link).
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, final Callback callback) {
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A scan span of 0 asks for one fix instead of periodic reports.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped before the result is checked, so any report, good or failed, ends this
                // request; a failed fix leaves the callback uncalled.
                client.stop();
                if (location != null && callback != null
                        && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                    // Arguments go in the order longitude, latitude, address; the address may be
                    // null.
                    callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddrStr());
                }
            }
        });
        client.start();
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        String label = address == null ? "" : Uri.encode(address);
        // A geo URI puts latitude first: latitude 39.9, longitude 116.4 and address A give
        // geo:39.9,116.4?q=39.9,116.4(A), the text in brackets being the pin label.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.INSTANCE.showToast(context, "未找到可打开位置的地图应用");
        }
    }
}
