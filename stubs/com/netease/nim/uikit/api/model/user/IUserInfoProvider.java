// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: where UIKit finds user
// profiles.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    /** The profile of the account, or null when it is not known. */
    UserInfo getUserInfo(String account);
}
