// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served AAR fails bytecode verification
// under Robolectric, and analytics is an outside service. It keeps what it was given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;
    private static boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        // Ignores its arguments and only sets a flag; Umeng's init starts the SDK.
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
