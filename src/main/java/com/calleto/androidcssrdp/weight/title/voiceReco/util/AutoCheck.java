/*
 * checkAsr copies the parameters and runs runChecks on a new thread. runChecks fills errors and
 * warnings and sets finished, all while holding this object's lock. obtainErrorMessage takes the
 * same lock, so whoever handles the done message reads complete lists. No check stops the others:
 * each only appends a message, so one run reports every problem it finds. Nothing here blocks a
 * start; acting on the result is left to the handler.
 */
package com.calleto.androidcssrdp.weight.title.voiceReco.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks, off the main thread, what the speech recogniser needs before a start: the audio and
 * network permissions, the Baidu speech app keys (from the start parameters or the manifest
 * meta-data) and, for offline recognition, the offline decoder setting. When done it sends
 * message 100 with itself as obj to the handler; obtainErrorMessage then tells what is wrong.
 */
public class AutoCheck {
    /**
     * The what value the handler must test for; it is sent once per checkAsr call.
     */
    public static final int MSG_CHECK_DONE = 100;

    private static final String META_APP_ID = "com.baidu.speech.APP_ID";
    private static final String META_API_KEY = "com.baidu.speech.API_KEY";
    private static final String META_SECRET_KEY = "com.baidu.speech.SECRET_KEY";

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    private boolean finished = false;

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        // Prefers the application context when one exists. The context is used only for permission
        // and package lookups.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    /**
     * Starts the checks for a recognition started with these parameters. The map is copied, so
     * the caller may go on with it.
     */
    public void checkAsr(Map<String, Object> params) {
        // The copy lets the background thread read the parameters while the caller keeps changing
        // its own map.
        final java.util.HashMap<String, Object> copy = new java.util.HashMap<>(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runChecks(copy);
                Message message = Message.obtain();
                message.what = MSG_CHECK_DONE;
                message.obj = AutoCheck.this;
                // The handler runs the message on its own looper; VoiceRecoDialog passes one bound
                // to the main looper.
                handler.sendMessage(message);
            }
        }, "asr-auto-check").start();
    }

    private synchronized void runChecks(Map<String, Object> params) {
        // Cleared first, so a second checkAsr on the same object reports only its own run.
        errors.clear();
        warnings.clear();
        checkPermission(Manifest.permission.RECORD_AUDIO, "缺少录音权限");
        checkPermission(Manifest.permission.INTERNET, "缺少网络权限");
        checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, "缺少网络状态权限");

        // Stays null when the package lookup fails or the manifest has no meta-data; checkKey then
        // accepts only start parameters.
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            errors.add("读取应用信息失败");
        }
        // For each key, a non-blank start parameter wins, and the manifest is consulted only
        // without one. For example, with no "appid" parameter and no APP_ID meta-data, one error
        // naming both places is added.
        checkKey(params, "appid", metaData, META_APP_ID, "appId");
        checkKey(params, "key", metaData, META_API_KEY, "apiKey");
        checkKey(params, "secret", metaData, META_SECRET_KEY, "secretKey");

        if (params.containsKey("pid")) {
            Object pid = params.get("pid");
            // Only an Integer object passes, so a pid given as the string "1537" is reported.
            if (!(pid instanceof Integer)) {
                errors.add("pid 参数应为整数：" + pid);
            }
        }
        if (enableOffline) {
            Object decoder = params.get("decoder");
            // String.valueOf lets both the Integer 2 and the string "2" pass.
            if (decoder == null || !"2".equals(String.valueOf(decoder))) {
                errors.add("离线识别需要设置 decoder=2");
            }
        } else if (params.containsKey("decoder")) {
            warnings.add("未开启离线识别，decoder 参数将被忽略");
        }
        // Set last, inside the lock, so obtainErrorMessage never reports a run that is only part
        // done.
        finished = true;
    }

    private void checkPermission(String permission, String message) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            errors.add(message + "（" + permission + "）");
        }
    }

    private void checkKey(Map<String, Object> params, String paramName, Bundle metaData, String metaName, String label) {
        Object value = params.get(paramName);
        // A value of only whitespace counts as unset, the same as a missing one.
        if (value != null && !String.valueOf(value).trim().isEmpty()) {
            return;
        }
        Object meta = metaData == null ? null : metaData.get(metaName);
        if (meta == null || String.valueOf(meta).trim().isEmpty()) {
            errors.add("未设置 " + label + "：start 参数 " + paramName + " 或 AndroidManifest 中的 " + metaName);
        }
    }

    /**
     * The errors found, one per line, then the warnings; "" when all checks passed. Before the
     * checks finish it says so.
     */
    public synchronized String obtainErrorMessage() {
        if (!finished) {
            return "检测尚未完成";
        }
        // Errors come before warnings, one per line, each with its tag.
        StringBuilder builder = new StringBuilder();
        for (String error : errors) {
            builder.append("【错误】").append(error).append('\n');
        }
        for (String warning : warnings) {
            builder.append("【警告】").append(warning).append('\n');
        }
        // trim removes the final newline, so a run with no errors and no warnings returns "".
        return builder.toString().trim();
    }
}
