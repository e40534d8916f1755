/*
 * Shifts a yyyy-MM-dd date string forward by one month, or by num months, and returns it in the
 * same format.
 */
package com.calleto.androidcssrdp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NextmonthUtils {

	public static String getnextmonthtime(String sTime) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat.parse(sTime);
        // setMonth rolls a month past 11 into the next year, and a day beyond the new month's
        // length spills over into the month after it.
        date.setMonth(date.getMonth()+1);
        return dateFormat.format(date);
    }

	public static String getnextmonthtime(String sTime,int num) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = dateFormat.parse(sTime);
        date.setMonth(date.getMonth()+num);
        return dateFormat.format(date);
    }

}
