/*
 * Covers password recovery in two modes selected by a type picker. Email is the default: it hides
 * the code button and sends type "0" without a code. SMS shows the code button, requires a phone
 * and a verify code before anything is sent, and sends type "1" with the code. The reset is sent
 * as JSON in the "jsonStr" parameter of `forgetPassword`, and success is shown by the activity
 * finishing with a toast.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityTest extends AppTest {

    @Test
    public void passwordIsResetWithTheCodeSentBySms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.forgetPasswordTv.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        assertEquals("邮箱", activity.typeTv.getText().toString());
        // In email mode the get-code button is hidden, so no verify code is asked for.
        assertFalse(activity.findViewById(R.id.get_code_tv).isShown());

        activity.typeTv.performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        assertTrue(activity.findViewById(R.id.get_code_tv).isShown());
        // The request count before the two invalid submits must not change, which proves both
        // checks run on the device before any request.
        int before = backend.requests().size();
        activity.rightTv.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.phoneEt.setText("13800000001");
        activity.rightTv.performClick();
        // Checks run in order: the phone first, then the code. Each failure stops at its own
        // toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());

        activity.findViewById(R.id.get_code_tv).performClick();
        idleUntil(() -> backend.last("verify") != null);
        // The verify request sends the phone inside its "jsonStr" JSON rather than as a plain
        // parameter.
        assertEquals("13800000001", GsonUtils.structureGson(backend.last("verify").params.get("jsonStr")).get("phone").getAsString());
        ((EditText) activity.findViewById(R.id.code_et)).setText("2468");
        activity.rightTv.performClick();
        // The activity finishes only after the reset is answered, so finishing marks the end of
        // the request.
        idleUntil(activity::isFinishing);
        JsonObject sent = GsonUtils.structureGson(backend.last("forgetPassword").params.get("jsonStr"));
        // The SMS mode is sent as type "1", together with the typed code under "vertifyCode".
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("2468", sent.get("vertifyCode").getAsString());
        assertEquals("密码已重置，新密码已发送到您的手机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void byEmailNoCodeIsAskedFor() {
        // Started straight from an intent, the screen is in its default email mode.
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().setClassName("com.calleto.androidcssrdp", ForgetPasswordActivity.class.getName())).setup().get();
        activity.phoneEt.setText("13800000001");
        activity.rightTv.performClick();
        idleUntil(activity::isFinishing);
        JsonObject sent = GsonUtils.structureGson(backend.last("forgetPassword").params.get("jsonStr"));
        assertEquals("0", sent.get("type").getAsString());
        // In email mode the request omits the code key altogether rather than sending it empty.
        assertFalse(sent.has("vertifyCode"));
    }
}
