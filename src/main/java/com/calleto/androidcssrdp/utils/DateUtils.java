/*
 * Formats the current moment as a 17-digit stamp, year first down to milliseconds, so names made
 * this way sort in time order.
 */
package com.calleto.androidcssrdp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for file names.
 */
public class DateUtils {

    /** Now as "yyyyMMddHHmmssSSS", used to name saved pictures and videos. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
