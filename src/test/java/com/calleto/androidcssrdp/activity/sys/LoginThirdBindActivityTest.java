/*
 * Covers binding a third-party login to a phone account. `auth` gives the social-login API the
 * account it should return, taps the WeChat or QQ icon and returns the intent for the bind screen.
 * Filling phone and password and submitting then sends `loginThirdBind`, followed by
 * `loginThirdAuth`, before the main screen opens. When the bind answer reports the account already
 * bound, a confirm dialog must be accepted, and a `loginThirdChangePhone` request comes before the
 * auth. The weChatAuth helper is shared with the company-choice tests.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class LoginThirdBindActivityTest extends AppTest {

    @After
    public void dataFiles() {
        backend.answer("loginThirdBind", null);
    }

    /** Taps the WeChat (or QQ) icon on the login screen; the Umeng stand-in answers with this account. */
    static Intent weChatAuth(LoginActivity login) {
        return auth(login, login.weixinIv, "wx_open_1", "微信张三");
    }

    /**
     * The platform info must be set before the icon is tapped, since the login screen reads the
     * account during that tap's callback. The wait covers the callback, which arrives
     * asynchronously.
     */
    private static Intent auth(LoginActivity login, View icon, String openid, String name) {
        Map<String, String> account = new HashMap<>();
        account.put("openid", openid);
        account.put("name", name);
        UMShareAPI.setPlatformInfo(account);
        icon.performClick();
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
        // With the default bind answer the app goes straight through auth to the main screen, and
        // no company chooser appears.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject sent = GsonUtils.structureGson(backend.last("loginThirdBind").params.get("jsonStr"));
        assertEquals("wx_open_1", sent.get("thirdLoginAcct").getAsString());
        assertEquals("wechat", sent.get("thirdLoginType").getAsString());
        assertEquals("微信张三", sent.get("nickName").getAsString());
        // The password is not sent as typed; the test pins the exact string produced from
        // "123456".
        assertEquals("14285bca89f1ad3426e0b3ffcfd88b2a", sent.get("password").getAsString());
        JsonObject auth = GsonUtils.structureGson(backend.last("loginThirdAuth").params.get("jsonStr"));
        // Without a company list in the bind answer, the auth request uses customer c1.
        assertEquals("c1", auth.get("customerId").getAsString());
        assertEquals("张三", Constant.curUser.getUserName());
        assertEquals("13800000001", JPushInterface.alias);
        assertEquals("im_u1", NimUIKit.getAccount());
    }

    @Test
    public void qqAlreadyBoundToAnotherPhoneIsUnboundFirst() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginThirdBindActivity activity = Robolectric.buildActivity(LoginThirdBindActivity.class,
                auth(login, login.qqIv, "qq_open_1", "QQ张三")).setup().get();
        // "isUnBindThirdAcct" "0" makes the bind screen ask whether to unbind the existing QQ
        // account instead of continuing.
        backend.answer("loginThirdBind", "{\"code\":\"1\",\"data\":{\"isUnBindThirdAcct\":\"0\"}}");
        activity.phoneEt.setText("13800000001");
        activity.passwordEt.setText("123456");
        activity.rightTv.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        ArrayList<View> found = new ArrayList<>();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewsWithText(found, "账号已存在对应QQ号,是否解绑？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The same list is reused for the second text search, so it must be emptied, or
        // found.get(0) would still be the question text.
        found.clear();
        dialog.findViewsWithText(found, "确认", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirming sends `loginThirdChangePhone` for the QQ type first, then authorises with the
        // QQ open id.
        assertEquals("qq", GsonUtils.structureGson(backend.last("loginThirdChangePhone").params.get("jsonStr")).get("thirdLoginType").getAsString());
        assertEquals("qq_open_1", GsonUtils.structureGson(backend.last("loginThirdAuth").params.get("jsonStr")).get("thirdLoginAcct").getAsString());
    }
}
