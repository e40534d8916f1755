/*
 * Exercises password login from the login screen. The `login` helper builds a fresh activity,
 * fills phone and password and taps the button, leaving each test to check what follows. A good
 * login opens the main screen and fills the shared current user, login name and IM account. A
 * rejected one shows the server's message. An empty phone is refused before any request is sent.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /**
     * Returns right after the tap. The login answer arrives asynchronously, so callers must wait
     * before asserting on its effects.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.phoneEt.setText(phone);
        activity.passwordEt.setText(password);
        activity.loginBtn.performClick();
        return activity;
    }

    @Test
    public void loginWithPhoneAndPasswordOpensTheMainWindow() {
        LoginActivity activity = login("13800000001", "123456");
        // The main screen starts only once the login answer is handled, so the wait is needed
        // before any shared state is read.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", Constant.curUser.getUserName());
        assertEquals("zhangsan", Constant.loginName);
        assertEquals("13800000001", backend.last("login").params.get("phone"));
        // Every login also sends the app version, which the test expects as "V1.0".
        assertEquals("V1.0", backend.last("login").params.get("version"));
        // A successful login also signs in to the IM kit, with the account taken from the login
        // answer.
        assertEquals("im_u1", NimUIKit.getAccount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity activity = login("13800000001", "bad");
        // The toast shows the server's error text verbatim, and no screen is started.
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        int before = backend.requests().size();
        LoginActivity activity = login("", "123456");
        // An unchanged request count proves the empty phone is caught on the device.
        assertEquals(before, backend.requests().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the presence of a toast is checked, not its wording.
        assertEquals(false, ShadowToast.getTextOfLatestToast() == null);
    }
}
