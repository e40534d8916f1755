// Stand-in for the Baidu speech SDK (com.baidu.speech), not served here: its log helper, writing to
// android.util.Log.
package com.baidu.speech.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }
}
