// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit), not served here: keeps the options and
// providers; no call is ever placed.
package com.netease.nim.avchatkit;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {
    private static AVChatOptions options;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;

    public static void init(AVChatOptions avChatOptions) {
        options = avChatOptions;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        teamDataProvider = provider;
    }
}
