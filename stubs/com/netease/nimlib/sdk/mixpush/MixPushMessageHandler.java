// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: the app's handler for
// notifications that arrive through a phone maker's push channel.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A tap on such a notification; true when the app handled it. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** Asked to remove the channel's notifications of the given push type; true when done. */
    boolean cleanMixPushNotifications(int pushType);
}
