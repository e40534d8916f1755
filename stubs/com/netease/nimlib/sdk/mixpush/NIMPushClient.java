// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: keeps the app's push
// message handler.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static boolean registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
        return messageHandler != null;
    }
}
