// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit), not served here: where the call
// screens find user profiles and names.
package com.netease.nim.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    UserInfo getUserInfo(String account);

    String getUserDisplayName(String account);
}
