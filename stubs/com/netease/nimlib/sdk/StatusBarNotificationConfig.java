// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: how message
// notifications look; the app's NimSDKOptionConfig fills it.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
}
