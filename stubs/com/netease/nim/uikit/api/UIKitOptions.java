// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: UIKit settings.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Where UIKit keeps pictures, audio and logs. */
    public String appCacheDir;
}
