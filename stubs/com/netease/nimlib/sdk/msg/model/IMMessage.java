// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: an IM message, as a push
// content provider sees it.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
    String getSessionId();

    String getFromAccount();

    String getContent();
}
