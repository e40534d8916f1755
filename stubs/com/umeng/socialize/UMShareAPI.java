// Stand-in for Umeng share (com.umeng.socialize), not served here: no platform app is reached.
// getPlatformInfo answers, on the main thread, onComplete with the profile a
// test gave setPlatformInfo, else the one of the settings umeng.unionid and umeng.name, or onError when
// neither gives one. ShareAction answers through it too.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static volatile Map<String, String> platformInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The profile getPlatformInfo answers with from now on; null makes it answer onError. */
    public static void setPlatformInfo(Map<String, String> info) {
        platformInfo = info == null ? null : new HashMap<>(info);
    }

    /**
     * The config is kept, but nothing in this stub reads it, so its options change no behaviour.
     */
    public void setShareConfig(UMShareConfig config) {
        shareConfig = config == null ? new UMShareConfig() : config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> given = platformInfo;
        if (given == null && System.getProperty("umeng.unionid") != null) {
            given = new HashMap<>();
            given.put("unionid", System.getProperty("umeng.unionid"));
            given.put("name", System.getProperty("umeng.name", ""));
        }
        final Map<String, String> info = given;
        listener.onStart(platform);
        post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(info));
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("no " + platform + " account is signed in on this device"));
                }
            }
        });
    }

    /** The answers are sent without the platform app's activity result, so there is none to take in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered, as the real SDK drops its callbacks. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    void post(Runnable answer) {
        handler.post(answer);
    }
}
