// Stand-in for the JPush Android client (cn.jpush.android.api), not served: a push service. It records
// what the app set, for tests to read; nothing is sent. An opened notification is delivered to the app's
// receiver as the push service delivers it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static boolean debugMode;
    public static boolean initialized;
    /** The alias last set, and the sequence number it was set with. */
    public static String alias;
    public static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    /**
     * This only records the values; the real client sends the alias to the push service and
     * reports the outcome to the app's receiver later.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }

    /** The user opened a notification whose custom extras are this JSON: the app's receiver hears of it. */
    public static void openNotification(Context context, String extras) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_EXTRA, extras));
    }
}
