/*
 * Static registry of open activities. Screens are added with addActivity and dropped with
 * removeActivity, and finishAll finishes every one still listed and empties the list.
 */
package com.calleto.androidcssrdp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens of the application tree (sub-menus and reports) so that "back to home"
 * can close them all at once.
 */
public class SchemeTreeMoreActivityCollector {

    /**
     * Holds each activity until removeActivity or finishAll drops it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity is listed, and finished, only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy and clears the list first, so a removeActivity call made while an
        // activity finishes cannot disturb the loop.
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
