// Stand-in for the JPush Android client (cn.jpush.android.api), not served: a push service. It records
// what the app set, for tests to read; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    /** The alias last set, and the sequence number it was set with. */
    public static String alias;
    public static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }
}
