/*
 * Checks that when `companyRegister` answers that the company name is already taken, the next-step
 * form shows an alert and stays open. The activity is started directly with a "jsonStrMap" extra
 * holding only the fields that step reads, so no first step is needed.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.AppTest;
import com.star.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyRegisterNextActivityTest extends AppTest {

    @After
    public void dataFiles() {
        // Hands null back to the shared backend for `companyRegister` after each test, so the
        // rejection set below cannot reach later tests.
        backend.answer("companyRegister", null);
    }

    @Test
    public void aCompanyNameAlreadyRegisteredIsToldAndTheFormStays() {
        HashMap<String, Object> first = new HashMap<>();
        first.put("name", "示例科技有限公司");
        // Address, legal person and certificate number are given as empty strings. The test relies
        // only on the name being set.
        first.put("address", "");
        first.put("legalPersonName", "");
        first.put("tradingCertificateNo", "");
        Intent intent = new Intent().setClassName("com.calleto.androidcssrdp", CompanyRegisterNextActivity.class.getName())
                .putExtra("jsonStrMap", first);
        CompanyRegisterNextActivity activity = Robolectric.buildActivity(CompanyRegisterNextActivity.class, intent).setup().get();
        // The rejection is installed after setup and before the tap, so only the submit request
        // receives it.
        backend.answer("companyRegister", "{\"code\":\"4008\",\"msgCode\":\"15\",\"message\":\"单位名称已存在\"}");
        activity.rightTv.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "该单位名称已被注册,请更改或登录!", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view with the already-registered text must appear in the custom alert.
        assertEquals(1, found.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity neither starts another screen nor finishes, so the form keeps what was
        // entered.
        assertFalse(activity.isFinishing());
    }
}
