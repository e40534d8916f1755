/*
 * Static holders for IM-wide state; both values are null until their setters run.
 */
package com.calleto.androidcssrdp.nim;

import android.content.Context;

/**
 * What the IM code of the app shares: the application context (set by MyApp) and the IM account
 * logged in (set by HttpClient.NimLogin on success).
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Keeps the application context when there is one, so a short-lived Activity passed in is
        // not held by this static field.
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
