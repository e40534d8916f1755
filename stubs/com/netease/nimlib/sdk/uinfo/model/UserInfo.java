// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: an IM user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
