/*
 * Covers third-party login for a phone that belongs to two companies. `companyChoice` sets a bind
 * answer listing two customers, performs the WeChat authorisation and bind, and returns the intent
 * for the company chooser. The test then picks the second company and checks that `loginThirdAuth`
 * is sent with its id and name before the main screen opens.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

public class LoginSelectCompanyActivityTest extends AppTest {

    @After
    public void dataFiles() {
        // Clears the two-company bind answer after each test, because `companyChoice` leaves it on
        // the shared backend.
        backend.answer("loginThirdBind", null);
    }

    /** WeChat login of a phone that belongs to two companies: the bind screen opens the company choice. */
    static Intent companyChoice() {
        // Each company entry points both its url and webUrl at the test backend, so whichever
        // company is picked keeps talking to the same server. The template's two %s slots take the
        // id and the shown name.
        String company = "{\"id\":\"%s\",\"showName\":\"%s\",\"url\":\"" + backend.baseUrl() + "\",\"webUrl\":\"" + backend.baseUrl() + "\"}";
        // "isUnBindThirdAcct" "1" with two customers is the answer that routes the bind screen to
        // the company chooser rather than straight into the app.
        backend.answer("loginThirdBind", "{\"code\":\"1\",\"data\":{\"isUnBindThirdAcct\":\"1\",\"customerList\":["
                + String.format(company, "c1", "示例科技有限公司") + "," + String.format(company, "c2", "示例贸易有限公司") + "]}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginThirdBindActivity bind = Robolectric.buildActivity(LoginThirdBindActivity.class,
                LoginThirdBindActivityTest.weChatAuth(login)).setup().get();
        bind.phoneEt.setText("13800000001");
        bind.passwordEt.setText("123456");
        bind.rightTv.performClick();
        // This is static and reused by the bind-again test, which starts from the intent returned
        // here.
        idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        return shadowOf(bind).getNextStartedActivity();
    }

    @Test
    public void pickingTheSecondCompanyLogsInThere() {
        Intent intent = companyChoice();
        assertEquals(LoginSelectCompanyActivity.class.getName(), intent.getComponent().getClassName());
        LoginSelectCompanyActivity activity = Robolectric.buildActivity(LoginSelectCompanyActivity.class, intent).setup().get();
        // The chooser preselects the first company of the list.
        assertEquals("示例科技有限公司", activity.companyTv.getText().toString());

        activity.companyTv.performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        assertEquals("示例贸易有限公司", activity.companyTv.getText().toString());
        activity.rightTv.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject sent = GsonUtils.structureGson(backend.last("loginThirdAuth").params.get("jsonStr"));
        assertEquals("c2", sent.get("customerId").getAsString());
        assertEquals("示例贸易有限公司", sent.get("customerName").getAsString());
        // The third-party account id from the WeChat authorisation travels through the bind and
        // chooser screens into the auth request.
        assertEquals("wx_open_1", sent.get("thirdLoginAcct").getAsString());
        assertEquals("张三", Constant.curUser.getUserName());
        assertEquals("13800000001", JPushInterface.alias);
        assertEquals("im_u1", NimUIKit.getAccount());
    }
}
