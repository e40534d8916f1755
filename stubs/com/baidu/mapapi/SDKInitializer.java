// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: keeps the application context
// that the map stand-ins use to load resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it was called. */
    public static Context getContext() {
        return context;
    }
}
