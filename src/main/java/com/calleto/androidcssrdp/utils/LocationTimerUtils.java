/*
 * Finds and stops location timers that are kept in the shared Constant.myTimeList, matching them
 * by data id.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.activity.application.mapTrace.LocationService;
import com.calleto.androidcssrdp.constant.Constant;

public class LocationTimerUtils {

    /**
     * Scans the list and returns the first timer whose id matches; returns null when the list is
     * empty or nothing matches.
     */
    public static LocationService.MyTimer getTimerByDataId(String dataId) {
        if (!Utils.listIsEmpty(Constant.myTimeList)) {
            for (LocationService.MyTimer timer : Constant.myTimeList) {
                if (timer.getDataId().equals(dataId)) {
                    return timer;
                }
            }
        }
        return null;
    }

    /**
     * Cancels a non-null timer, then removes it from the shared list.
     */
    public static void cancelTimer(LocationService.MyTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
        if (!Utils.listIsEmpty(Constant.myTimeList)) {
            Constant.myTimeList.remove(timer);
        }
    }
}
