/*
 * Derives a device identifier by hashing the Android ID joined with the build serial through
 * MD5Util.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 获取设备唯一标识
     */
    public static String getUniqueId(Context context) {
        return MD5Util.getMD5ofStr(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL, 2);
    }
}
