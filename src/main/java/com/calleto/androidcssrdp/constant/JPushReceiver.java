/*
 * Reacts only to the JPush notification-opened broadcast. It parses the notification's extra JSON
 * and starts MainActivity. When the extras have a messageId field, its value is passed on as the
 * intent extra jpushMessageId.
 */
package com.calleto.androidcssrdp.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：点击通知后打开主页，主页再打开通知附加字段 messageId 所指的消息提醒详情
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JsonObject extras = GsonUtils.structureGson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            Intent main = new Intent(context, MainActivity.class);
            // A receiver's context has no activity task, so NEW_TASK is required for startActivity
            // to launch from here.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras.has("messageId")) {
                main.putExtra("jpushMessageId", extras.get("messageId").getAsString());
            }
            context.startActivity(main);
        }
    }
}
