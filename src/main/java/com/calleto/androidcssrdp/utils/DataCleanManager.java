/*
 * Empties cache folders while keeping the folders themselves. cleanApplicationData runs the
 * internal cache, then the external cache, then each given path through the same recursive
 * deleteContents. A file that cannot be deleted is logged and skipped, so one failure never stops
 * the rest.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches: the internal and external cache folders and the folders it is given
 * (downloads, recordings, pictures). Settings and the login stay.
 */
public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and deleteContents
        // then does nothing.
        deleteContents(context.getExternalCacheDir());
    }

    public static void cleanCustomCache(String filePath) {
        if (!Utils.stringIsEmpty(filePath)) {
            deleteContents(new File(filePath));
        }
    }

    public static void cleanApplicationData(Context context, String... filePaths) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        // A null array is tolerated here, and empty paths are skipped one by one in
        // cleanCustomCache.
        if (filePaths != null) {
            for (String filePath : filePaths) {
                cleanCustomCache(filePath);
            }
        }
    }

    /** Deletes what the folder holds, the folder itself stays. */
    private static void deleteContents(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a folder that still
                // has entries.
                deleteContents(child);
            }
            if (!child.delete()) {
                LogUtil.i("aa", "could not delete " + child.getPath());
            }
        }
    }
}
