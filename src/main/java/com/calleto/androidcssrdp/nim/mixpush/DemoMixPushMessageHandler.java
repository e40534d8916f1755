package com.calleto.androidcssrdp.nim.mixpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calleto.androidcssrdp.activity.sys.SplashScreenActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.nim.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

/**
 * IM notifications that came through a phone maker's push channel. A tap opens the chat named in
 * the payload (see DemoPushContentProvider) when a user is logged in — the one-to-one chat with the
 * sender when the sender's session is this user's IM account, else the group — and the app's start
 * screen otherwise.
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        if (payload == null || payload.get(DemoPushContentProvider.KEY_SESSION_ID) == null) {
            return false;
        }
        String sessionId = payload.get(DemoPushContentProvider.KEY_SESSION_ID);
        if (Constant.curUser == null) {
            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (sessionId.equals(Constant.curUser.getImUserId())) {
            NimUIKit.startP2PSession(context, payload.get(DemoPushContentProvider.KEY_FROM));
        } else {
            NimUIKit.startTeamSession(context, sessionId);
        }
        return true;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        Context context = DemoCache.getContext();
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        return true;
    }
}
