/*
 * Changes the phone number from the personal info screen. Saving without a code is refused with a
 * toast, and the code is requested for the new number. Saving with the code sends both values and
 * closes the info screen and the main window.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonInfoUpdateActivityTest extends MainWindowTest {

    @Test
    public void aNewPhoneNeedsTheCodeSentToItAndClosesTheSession() {
        PersonInfoActivity info = fromMeTab("个人信息", PersonInfoActivity.class);
        idleUntil(() -> "13800000001".contentEquals(info.phoneTv.getText()));
        info.phoneLayout.performClick();
        PersonInfoUpdateActivity update = next(info, PersonInfoUpdateActivity.class);
        assertEquals("13800000001", update.valueEt.getText().toString());

        update.valueEt.setText("13900000009");
        update.rightTv.performClick();
        // The check happens before any request: no code has been typed, so a toast asks for one.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // verify is answered only inside this block and reset in finally, so other tests keep the
        // default reply.
        backend.answer("verify", "{\"code\":\"1\",\"message\":\"验证码已发送\"}");
        try {
            int mark = mark();
            update.findViewById(R.id.get_code_tv).performClick();
            sentAfter(mark, "verify");
        } finally {
            backend.answer("verify", null);
        }
        assertEquals("13900000009", sentJson("verify").get("phone").getAsString());
        ((EditText) update.findViewById(R.id.code_et)).setText("123456");
        update.rightTv.performClick();
        idleUntil(update::isFinishing);
        assertEquals("13900000009", sentJson("personInfoUpdate").get("phone").getAsString());
        assertEquals("123456", sentJson("personInfoUpdate").get("vertifyCode").getAsString());
        assertTrue(info.isFinishing());
        // With both screens finishing, the session ends once the phone has changed.
        assertTrue(MainActivity.getIntance().isFinishing());
    }
}
