/*
 * Covers the path where authorising a chosen company returns no user model, which sends the app to
 * the bind-again screen. That screen shows the phone and company carried over and asks only for
 * the password. It then meets an already-bound answer, and after the unbind is confirmed it
 * changes the phone binding, opens the main screen and leaves the company chooser finished.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class LoginThirdBindAgainActivityTest extends AppTest {

    @After
    public void dataFiles() {
        // Both bind and auth answers are set during this test, so both are reset on the shared
        // backend afterwards.
        backend.answer("loginThirdBind", null);
        backend.answer("loginThirdAuth", null);
    }

    @Test
    public void weChatBoundToAnotherPhoneIsUnboundAndBoundToThisOne() {
        LoginSelectCompanyActivity select = Robolectric.buildActivity(LoginSelectCompanyActivity.class,
                LoginSelectCompanyActivityTest.companyChoice()).setup().get();
        // A null "loginUserModel" from auth is what diverts the chooser to the bind-again screen
        // rather than the main screen.
        backend.answer("loginThirdAuth", "{\"code\":\"1\",\"data\":{\"loginUserModel\":null}}");
        select.rightTv.performClick();
        idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(LoginThirdBindAgainActivity.class.getName(), intent.getComponent().getClassName());

        LoginThirdBindAgainActivity activity = Robolectric.buildActivity(LoginThirdBindAgainActivity.class, intent).setup().get();
        // The phone and the preselected company come through the intent, so the user types only
        // the password here.
        assertEquals("13800000001", activity.phoneTv.getText().toString());
        assertEquals("示例科技有限公司", activity.companyTv.getText().toString());
        // The already-bound answer makes submitting show the unbind question for WeChat.
        backend.answer("loginThirdBind", "{\"code\":\"1\",\"data\":{\"isUnBindThirdAcct\":\"0\"}}");
        activity.passwordEt.setText("123456");
        activity.rightTv.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        confirm.getWindow().getDecorView().findViewsWithText(found, "账号已存在对应微信号,是否解绑？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // The bind answer is replaced before confirming, so any bind request made after the
        // confirmation gets a reply carrying a logged-in user model rather than the unbind
        // question again.
        backend.answer("loginThirdBind", "{\"code\":\"1\",\"data\":{\"isLoginSuccess\":\"0\",\"loginUserModel\":"
                + "{\"userName\":\"张三\",\"phone\":\"13800000001\",\"customerId\":\"c1\",\"lastBgColor\":\"lakeblue\"}}}");
        found.clear();
        confirm.getWindow().getDecorView().findViewsWithText(found, "确认", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject sent = GsonUtils.structureGson(backend.last("loginThirdChangePhone").params.get("jsonStr"));
        assertEquals("c1", sent.get("customerId").getAsString());
        // The change-phone request carries the company chosen earlier and the WeChat open id from
        // the original authorisation.
        assertEquals("wx_open_1", sent.get("thirdLoginAcct").getAsString());
        // Finishing the bind-again flow also finishes the company chooser that led to it.
        assertTrue(select.isFinishing());
    }
}
