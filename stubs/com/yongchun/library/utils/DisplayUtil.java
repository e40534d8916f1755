// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here:
// density and status bar sizes.
package com.yongchun.library.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The status bar height in pixels, from the framework's status_bar_height dimension (0 if none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
