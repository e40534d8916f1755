/*
 * Writes info and error messages to the Android log. When a Handler has been set, it also posts
 * each message as a Message whose obj is the text "[LEVEL]message\n". A static enable flag
 * silences both outputs, and all of this state is static, so every caller shares it.
 */
package com.calleto.androidcssrdp.weight.title.voiceReco.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Logger {

    private final static String TAG = "Logger";
    private static Handler handler;
    private static  boolean ENABLE = true;

    private static final String INFO = "INFO";
    private static final String ERROR = "ERROR";

    public static void info(String info) {
        info(TAG, info);
    }

    public static void info(String tag, String info) {
        log(INFO, tag, info);
    }

    public static  void error(String error) {
        error(TAG, error);
    }

    public static void error(String tag, String error) {
        log(ERROR, tag, error);
    }

    public static void setHandler(Handler handler) {
        Logger.handler = handler;
    }

    /**
     * A level other than INFO or ERROR reaches no Android log, but it is still forwarded to the
     * handler.
     */
    private static void log(String level, String tag, String info) {
        if(!ENABLE)
            return;
        if (level.equals(INFO)) {
            Log.i(tag, info);
        } else if (level.equals(ERROR))
            Log.e(tag, info);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = "[" + level + "]" + info + "\n";
            handler.sendMessage(msg);
        }
    }

    public static void setEnable(boolean enable){
        ENABLE = enable;
    }
}
