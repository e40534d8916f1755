/*
 * Runs once per process, guarded by a static flag. It wraps whatever user-info provider the UIKit
 * already had in a delegating provider, and registers one shared customization for every team
 * session. The wrapper compares each requested account with the current user at call time, so a
 * later login or profile change is seen without calling init again.
 */
package com.calleto.androidcssrdp.nim.seeion;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.nim.team.NormalTeamInfoActivity;
import com.calleto.androidcssrdp.utils.Utils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;

/**
 * Sets up the chat screens (MyApp, once the UIKit is started): the IM profile of the logged-in
 * user — name and avatar of Constant.curUser under its IM account — so the chats show the user as
 * in the app. Other accounts keep the UIKit's own profiles. A team chat's title bar gets a button
 * that opens the group's information (NormalTeamInfoActivity).
 */
public class SessionHelper {
    /**
     * Set before anything is registered, so a second call returns early and cannot wrap the new
     * provider around itself.
     */
    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Captured before it is replaced, so every account other than the current user's still
        // goes to the earlier provider.
        final IUserInfoProvider uikitProvider = NimUIKit.getUserInfoProvider();
        NimUIKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // Read on every lookup instead of once at init, because the logged-in user can
                // change after setup.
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
                            // The first file in the user's list serves as the avatar; an empty
                            // list gives null.
                            return Utils.listIsEmpty(user.getList()) ? null : user.getList().get(0).getFullFilePath();
                        }
                    };
                }
                // With no earlier provider, every other account gets null.
                return uikitProvider == null ? null : uikitProvider.getUserInfo(account);
            }
        });
        SessionCustomization teamCustomization = new SessionCustomization();
        SessionCustomization.OptionsButton infoButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                Intent intent = new Intent(context, NormalTeamInfoActivity.class);
                // In a team session the session id is the team id, which the info screen reads
                // under EXTRA_TEAM_ID.
                intent.putExtra(NormalTeamInfoActivity.EXTRA_TEAM_ID, sessionId);
                context.startActivity(intent);
            }
        };
        infoButton.iconId = R.mipmap.icon_address_book_team;
        teamCustomization.buttons = new ArrayList<>();
        teamCustomization.buttons.add(infoButton);
        NimUIKit.setCommonTeamSessionCustomization(teamCustomization);
    }
}
