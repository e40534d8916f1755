// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: no IM server and no chat
// screens. login answers onSuccess on the main thread; the chats asked for are recorded
// (getStartedTeamSessions, getStartedP2PSessions); providers and the team chats' customization are kept.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NimUIKit {
    /** The failure code of a login without account or token ("wrong account or password"). */
    public static final int CODE_BAD_ACCOUNT = 302;

    private static final List<String> TEAM_SESSIONS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> P2P_SESSIONS = Collections.synchronizedList(new ArrayList<String>());

    private static Context context;
    private static UIKitOptions options;
    private static volatile String account;
    private static LocationProvider locationProvider;
    private static SessionCustomization teamSessionCustomization;
    private static CustomPushContentProvider customPushContentProvider;
    /** UIKit's own profile cache is empty here: no server fills it. */
    private static IUserInfoProvider userInfoProvider = new IUserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }
    };

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimUIKit.options = options == null ? new UIKitOptions() : options;
    }

    public static Context getContext() {
        return context;
    }

    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        // Any non-empty account and token pass, because nothing here checks them against a server,
        // whereas the NetEase SDK's login asks the IM server and fails with code 302 when the
        // account or token is wrong. Only a login that passes sets the account, so a failing one
        // leaves any earlier account in place.
        final boolean valid = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (valid) {
            account = info.getAccount();
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(CODE_BAD_ACCOUNT);
                }
            }
        });
    }

    /** The account logged in, or null. */
    public static String getAccount() {
        return account;
    }

    public static void startTeamSession(Context context, String teamId) {
        TEAM_SESSIONS.add(teamId);
    }

    public static void startP2PSession(Context context, String account) {
        P2P_SESSIONS.add(account);
    }

    /** The team ids of the group chats opened, oldest first. */
    public static List<String> getStartedTeamSessions() {
        synchronized (TEAM_SESSIONS) {
            return new ArrayList<>(TEAM_SESSIONS);
        }
    }

    /** The accounts of the one-to-one chats opened, oldest first. */
    public static List<String> getStartedP2PSessions() {
        synchronized (P2P_SESSIONS) {
            return new ArrayList<>(P2P_SESSIONS);
        }
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamSessionCustomization = customization;
    }

    /** The customization of every team chat window (its title-bar buttons), or null. */
    public static SessionCustomization getCommonTeamSessionCustomization() {
        return teamSessionCustomization;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        if (provider != null) {
            userInfoProvider = provider;
        }
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /** Forgets the chats of earlier tests. */
    public static void reset() {
        TEAM_SESSIONS.clear();
        P2P_SESSIONS.clear();
        account = null;
    }
}
