// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: how message
// notifications look; the app's NimSDKOptionConfig fills it.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public String notificationSound;
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean hideContent;
    public boolean notificationFolded = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
}
