/*
 * Passes messages to android.util.Log at info, debug or error level while the shared enabled flag
 * is true.
 */
package com.calleto.androidcssrdp.utils;

import android.util.Log;

/**
 * App logging; set {@link #enabled} to false to silence it.
 */
public class LogUtil {

    public static boolean enabled = true;

    public static void i(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
