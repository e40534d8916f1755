/*
 * Converts sizes between dp, sp and pixels with the device's display metrics. It also reads the
 * status bar and navigation bar heights from the framework's dimension resources.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewConfiguration;

/**
 * Conversions between dp, sp and px, and the heights of the system bars.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // applyDimension includes the user's font scale, so sp values grow with the system text
        // size setting.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Height of the status bar in px (0 when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, which leads to the 0
        // result.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Height of the navigation bar in px, 0 on devices with hardware keys. */
    public static int getDaoHangHeight(Context context) {
        // A permanent menu key signals a device with hardware navigation keys and no on-screen
        // bar.
        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
