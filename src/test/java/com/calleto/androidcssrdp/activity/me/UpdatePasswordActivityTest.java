/*
 * Changes the password from the me tab. Local checks reject an empty old password and a mismatched
 * repeat without sending a request. A server refusal keeps the screen open with its message, and
 * an accepted change sends the fields and ends the session.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePasswordActivityTest extends MainWindowTest {

    /**
     * Fills the old, new and repeat fields, with the repeat going to repeatOldPasswordEt, then
     * taps save.
     */
    private static void type(UpdatePasswordActivity screen, String old, String fresh, String repeat) {
        screen.oldPasswordEt.setText(old);
        screen.newPasswordEt.setText(fresh);
        screen.repeatOldPasswordEt.setText(repeat);
        screen.rightTv.performClick();
    }

    @Test
    public void theNewPasswordIsCheckedThenSavedAndTheSessionCloses() {
        UpdatePasswordActivity screen = fromMeTab("修改密码", UpdatePasswordActivity.class);
        int mark = mark();
        type(screen, "", "abc123", "abc123");
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, "123456", "abc123", "abc124");
        assertEquals("新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
        // mark() serves as a count of requests, so skipping that many leaves only the requests
        // these two attempts could have sent, and there must be none.
        assertTrue(backend.requests().stream().skip(mark).noneMatch(r -> r.endpoint.equals("aboutMeUpdatePassword")));

        // Code 2 makes the save fail and its message shows as a toast, and the screen stays open.
        backend.answer("aboutMeUpdatePassword", "{\"code\":\"2\",\"message\":\"原密码错误\"}");
        try {
            type(screen, "654321", "abc123", "abc123");
            idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.answer("aboutMeUpdatePassword", null);
        }
        assertFalse(screen.isFinishing());

        type(screen, "123456", "abc123", "abc123");
        idleUntil(screen::isFinishing);
        assertEquals("123456", sentJson("aboutMeUpdatePassword").get("oldPassword").getAsString());
        assertEquals("abc123", sentJson("aboutMeUpdatePassword").get("newPassword").getAsString());
        assertEquals("u1", sentJson("aboutMeUpdatePassword").get("userId").getAsString());
        assertTrue(MainActivity.getIntance().isFinishing());
    }
}
