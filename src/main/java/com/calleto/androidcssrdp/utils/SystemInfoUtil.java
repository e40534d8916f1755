/*
 * Reads the app's own package name and manifest version name through the Context and its
 * PackageManager. Both methods are stateless.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class SystemInfoUtil {

    /** versionName of the manifest, "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package and a missing versionName both give "", so callers never receive
            // null.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
