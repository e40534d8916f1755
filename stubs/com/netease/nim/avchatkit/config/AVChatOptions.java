// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit), not served here: audio/video call
// settings; the app says how to log out.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public abstract class AVChatOptions {
    /** The activity a call notification opens. */
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    /** Called when the account was kicked out during a call. */
    public abstract void logout(Context context);
}
