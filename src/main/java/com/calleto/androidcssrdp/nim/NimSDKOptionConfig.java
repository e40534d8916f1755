/*
 * getSDKOptions builds a fresh SDKOptions on each call, wiring a notification config and a storage
 * root taken from getAppCacheDir, which LogHelper also uses for its log directory.
 */
package com.calleto.androidcssrdp.nim;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.WelcomeActivity;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;
import java.io.IOException;

/**
 * The options MyApp starts the IM SDK with: where it stores its files, how message notifications
 * look and open the app (WelcomeActivity, as AVChat does), and the thumbnail size.
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_about_calleto;
        config.ring = true;
        config.vibrate = true;
        options.statusBarNotificationConfig = config;
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        options.preloadAttach = true;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Half the screen width in pixels, for example 1080 px wide gives 540; it is read when the
        // options are built, so a later rotation does not change it.
        options.thumbnailSize = metrics.widthPixels / 2;
        options.sessionReadAck = true;
        return options;
    }

    /**
     * The app's cache directory, on external storage when there is one.
     */
    public static String getAppCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is not available, hence the
        // fallback to the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        try {
            // The canonical path resolves links and dots; if that throws IOException the absolute
            // path is returned instead, so the error never reaches the caller.
            return dir.getCanonicalPath();
        } catch (IOException e) {
            return dir.getAbsolutePath();
        }
    }
}
