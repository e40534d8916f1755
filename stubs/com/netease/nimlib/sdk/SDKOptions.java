// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: the options NIMClient.init
// takes; the app's NimSDKOptionConfig fills them.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Where the SDK keeps its files (messages, attachments, logs). */
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    /** Thumbnail edge in pixels; 0 lets the SDK choose. */
    public int thumbnailSize;
    public boolean sessionReadAck;
}
