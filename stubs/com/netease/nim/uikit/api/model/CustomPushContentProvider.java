// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: gives the push text and
// payload of an outgoing message; the app's DemoPushContentProvider answers.
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {
    /** The notification text, or null for the default. */
    String getPushContent(IMMessage message);

    /** Extra data for the notification, or null. */
    Map<String, Object> getPushPayload(IMMessage message);
}
