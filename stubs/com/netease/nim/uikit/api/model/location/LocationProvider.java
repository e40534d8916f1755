// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: what the chat screens ask
// for a location message; the app's NimDemoLocationProvider answers.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    /** Finds the user's place and hands it to the callback. */
    void requestLocation(Context context, Callback callback);

    /** Shows a received location on a map. */
    void openMap(Context context, double longitude, double latitude, String address);
}
