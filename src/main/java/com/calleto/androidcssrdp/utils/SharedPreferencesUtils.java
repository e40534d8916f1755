/*
 * Wraps SharedPreferences access for several private preference files: "SHARE" for the token,
 * "LOGIN" for user info via the static methods, "ISFIRST" for boolean flags, and any caller-named
 * file via the Comm methods. Instance methods use the Context given to the constructor, while
 * static ones take a Context per call. Every write uses commit(), which writes synchronously and
 * blocks the caller until the data is persisted.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具类
 */
public class SharedPreferencesUtils {
    public static final String USERNAME = "userName";
    public static final String PASSWORD = "password";
    public static final String LOGOURL = "logoUrl";
    public static final String TITLENAME = "titleName";
    public static final String TOKEN = "token";
    //保存主皮肤
    public static final String LASTBGCOLOR = "lastBgColor";
    //注册引导界面
    public static final String REGISTER_GUIDE_SHOW = "register_guide_show";
    //项目引导界面
    public static final String PROJECT_GUIDE_SHOW = "project_guide_show";

    /**
     * Context for the instance methods; holding an Activity here keeps it referenced for as long
     * as this object lives.
     */
    public Context activity;


    public SharedPreferencesUtils(Context activity) {

        this.activity = activity;
    }


    /**
     * 保存SharedPreferences
     */
    public void storageSharedPreferences(String token) {
        // Mode 0 is Context.MODE_PRIVATE; the token always goes under the literal key "token".
        SharedPreferences shared = activity.getSharedPreferences("SHARE", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("token", token);
        editor.commit();
    }


    /*
     * 取SharedPreferences值
     */
    public String fetchSharedPreferences() {

        SharedPreferences shared = activity.getSharedPreferences("SHARE", 0);

        // An empty string means no token has been stored, or that it was stored as empty.
        String token = shared.getString("token", "");
        return token;
    }

    /**
     * 保存SharedPreferences
     */
    public static void SharedPreferencesUserInfo(Context context, String keyName, String value) {
        SharedPreferences shared = context.getSharedPreferences("LOGIN", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(keyName, value);
        editor.commit();
    }

    /*
     * 取SharedPreferences值
     */
    public static String getUserInfodSharedPreferencesUtils(Context context, String keyName) {
        SharedPreferences shared = context.getSharedPreferences("LOGIN", 0);
        return shared.getString(keyName, "");

    }


    /**
     * 保存SharedPreferences
     */
    public void storageSharedPreferences(String keyName, Boolean isFirst) {
        // Same method name as the token writer but a separate file, so flags and the token never
        // share keys.
        SharedPreferences shared = activity.getSharedPreferences("ISFIRST", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(keyName, isFirst);
        editor.commit();
    }


    /*
     * 取SharedPreferences值
     */
    public Boolean fetchSharedPreferences(String keyName) {

        SharedPreferences shared = activity.getSharedPreferences("ISFIRST", 0);

        // An absent key reads as true; only an explicitly stored false changes that.
        Boolean isFirst = shared.getBoolean(keyName, true);
        return isFirst;
    }

    /**
     * 保存SharedPreferences
     */
    public void storageCommSharedPreferences(String tabName, String keyName, String value) {
        SharedPreferences shared = activity.getSharedPreferences(tabName, 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(keyName, value);
        editor.commit();
    }


    /*
     * 取SharedPreferences值
     */
    public String fetchCommSharedPreferences(String tabName, String keyName) {
        SharedPreferences shared = activity.getSharedPreferences(tabName, 0);
        return shared.getString(keyName, "");
    }

    /**
     * 数据清空
     */
    public void clear(String tabName) {
        // clear() removes every key in the named file, not only the keys written through this
        // class.
        SharedPreferences shared = activity.getSharedPreferences(tabName, 0);
        SharedPreferences.Editor edit = shared.edit();
        edit.clear();
        edit.commit();
    }
}
