// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: a user's shown name.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    /** The profile name, or the account itself when there is no profile or no name. */
    public static String getUserDisplayName(String account) {
        // Friend aliases are not consulted in this stub, whereas the NIM UIKit helper returns a
        // friend's alias first when one is set.
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return account;
    }
}
