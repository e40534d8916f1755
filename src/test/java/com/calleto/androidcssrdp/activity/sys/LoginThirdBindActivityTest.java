package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class LoginThirdBindActivityTest extends AppTest {

    /** Taps the WeChat icon on the login screen; the Umeng stand-in answers with this account. */
    static Intent weChatAuth(LoginActivity login) {
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx_open_1");
        account.put("name", "微信张三");
        UMShareAPI.setPlatformInfo(account);
        login.weixinIv.performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void weChatLoginBindsThePhoneAndOpensTheMainWindow() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent bind = weChatAuth(login);
        assertEquals(LoginThirdBindActivity.class.getName(), bind.getComponent().getClassName());

        LoginThirdBindActivity activity = Robolectric.buildActivity(LoginThirdBindActivity.class, bind).setup().get();
        activity.phoneEt.setText("13800000001");
        activity.passwordEt.setText("123456");
        activity.rightTv.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject sent = GsonUtils.structureGson(backend.last("loginThirdBind").params.get("jsonStr"));
        assertEquals("wx_open_1", sent.get("thirdLoginAcct").getAsString());
        assertEquals("wechat", sent.get("thirdLoginType").getAsString());
        assertEquals("微信张三", sent.get("nickName").getAsString());
        assertEquals("14e1b600b1fd579f47433b88e8d85291", sent.get("password").getAsString());
        JsonObject auth = GsonUtils.structureGson(backend.last("loginThirdAuth").params.get("jsonStr"));
        assertEquals("c1", auth.get("customerId").getAsString());
        assertEquals("张三", Constant.curUser.getUserName());
        assertEquals("13800000001", JPushInterface.alias);
        assertEquals("im_u1", NimUIKit.getAccount());
    }
}
