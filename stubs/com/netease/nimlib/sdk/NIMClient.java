// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: init records what it was
// given (getSDKOptions, getLoginInfo); no IM server is reached.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static Context context;
    private static LoginInfo loginInfo;
    private static SDKOptions options;

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NIMClient.loginInfo = loginInfo;
        NIMClient.options = options == null ? new SDKOptions() : options;
    }

    public static Context getContext() {
        return context;
    }

    /** The account init was given for automatic login, or null. */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static SDKOptions getSDKOptions() {
        return options;
    }
}
