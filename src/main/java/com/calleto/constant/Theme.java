/*
 * Holds the current skin name and a tablet check that any code can call without an instance.
 */
package com.calleto.constant;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen class checks shared with the image picker library.
 */
public class Theme {
    /**
     * The name of the skin in use (ThemeUtils.initTheme sets it).
     */
    public static String themeColorName;

    /**
     * A tablet: the screen layout size is large or more.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits of screenLayout, so large and xlarge screens both
        // pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
