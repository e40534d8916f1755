/*
 * Writes the IM account and token as strings under fixed keys in a private preferences file
 * reached through DemoCache's context; nothing here reads them back.
 */
package com.calleto.androidcssrdp.nim.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.calleto.androidcssrdp.nim.DemoCache;

/**
 * Keeps the IM account and token of the last IM login (SharedPreferences "nim").
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        // With no context set yet the value is dropped without error, so saving before
        // DemoCache.setContext loses it.
        if (preferences != null) {
            // apply writes to disk in the background and returns at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    private static SharedPreferences getSharedPreferences() {
        Context context = DemoCache.getContext();
        return context == null ? null : context.getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
