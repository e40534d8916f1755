/*
 * Only the payload half of the push customisation is filled in: getPushContent gives nothing back,
 * while getPushPayload copies two fields of the message into a new map under the public keys, so
 * the receiving side can read them by the same names.
 */
package com.calleto.androidcssrdp.nim.mixpush;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Push text and payload of outgoing IM messages: the SDK's default text, and a payload naming the
 * chat (sessionID) and the sender (from), which DemoMixPushMessageHandler opens on a tap.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {
    public static final String KEY_SESSION_ID = "sessionID";
    public static final String KEY_FROM = "from";

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        // A message without a session id gets no map at all, so no payload ever holds a null
        // sessionID; the sender field may still be null.
        if (message == null || message.getSessionId() == null) {
            return null;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put(KEY_SESSION_ID, message.getSessionId());
        payload.put(KEY_FROM, message.getFromAccount());
        return payload;
    }
}
