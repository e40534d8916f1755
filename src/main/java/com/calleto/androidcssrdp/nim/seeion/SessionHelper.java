package com.calleto.androidcssrdp.nim.seeion;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Sets up the chat screens (MyApp, once the UIKit is started): the IM profile of the logged-in
 * user — name and avatar of Constant.curUser under its IM account — so the chats show the user as
 * in the app. Other accounts keep the UIKit's own profiles.
 */
public class SessionHelper {
    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        final IUserInfoProvider uikitProvider = NimUIKit.getUserInfoProvider();
        NimUIKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                final LoginUserModel user = Constant.curUser;
                if (user != null && account != null && account.equals(user.getImUserId())) {
                    return new UserInfo() {
                        @Override
                        public String getAccount() {
                            return user.getImUserId();
                        }

                        @Override
                        public String getName() {
                            return user.getUserName();
                        }

                        @Override
                        public String getAvatar() {
                            return Utils.listIsEmpty(user.getList()) ? null : ((Attachment) user.getList().get(0)).getFullFilePath();
                        }
                    };
                }
                return uikitProvider == null ? null : uikitProvider.getUserInfo(account);
            }
        });
    }
}
