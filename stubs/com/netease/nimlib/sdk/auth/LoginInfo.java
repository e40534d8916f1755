// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: an IM account, its token
// and the app key.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;
    private final String appKey;

    public LoginInfo(String account, String token) {
        this(account, token, null);
    }

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginInfo{account=" + account + ", appKey=" + appKey + "}";
    }
}
