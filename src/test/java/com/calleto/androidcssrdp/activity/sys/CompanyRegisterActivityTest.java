/*
 * Walks company self-registration from the login screen through two form steps to the success
 * page. The licence photo is picked from the album result; the OCR call then uses the access token
 * fetched at start-up to fill the company name, and later the legal person, address and
 * certificate number. The second step submits everything as one `companyRegister` request, whose
 * `jsonStr` and `file0` parameters are checked. Each activity is built by hand from the intent the
 * previous one started, so the screens are driven strictly in the order the app launches them.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.yongchun.library.view.AlbumSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class CompanyRegisterActivityTest extends AppTest {

    @Test
    public void companyIsRegisteredInTwoStepsWithTheLicenceReadByOcr() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.applyUseTv.performClick();
        CompanyRegisterActivity activity = Robolectric.buildActivity(CompanyRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The register screen fetches the OCR token on start and shows a loading dialog meanwhile.
        // The test waits for both the token request and the dialog to close before touching the
        // form.
        idleUntil(() -> backend.last("oauth/2.0/token") != null && !ShadowDialog.getLatestDialog().isShowing());

        // The licence photo, from the album.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The three permissions are granted first so that tapping the photo area shows the source
        // chooser rather than a permission request.
        activity.takePhotoLayout.performClick();
        ArrayList<View> rows = new ArrayList<>();
        // The album row is found by its visible text, because the chooser dialog exposes no view
        // id for it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "从手机相册选择", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSelectorActivity.class.getName(), album.getComponent().getClassName());
        // A small temporary file stands in for the picked image. Its path is handed back under
        // "outputList", the extra the album activity is expected to return.
        File licence = File.createTempFile("licence", ".jpg");
        Files.write(licence.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(licence.getPath());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        // Filling the company name is the observable end of the OCR round trip, so the test waits
        // on that text.
        idleUntil(() -> activity.companyNameEt.getText().toString().equals("示例新材料有限公司"));
        // The licence request carries the token returned by the earlier `oauth/2.0/token` call as
        // `access_token`.
        assertEquals("ocr_token_1", backend.last("rest/2.0/ocr/v1/business_license").params.get("access_token"));

        activity.areaTv.performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(10, 0);
        // Picker index 10 with city index 0 yields the province and city text shown. Only the city
        // part is later sent as "city".
        assertEquals("浙江省 杭州市", activity.areaTv.getText().toString());
        activity.adminNameEt.setText("赵六");
        activity.phoneEt.setText("13900000009");
        activity.passwordEt.setText("abc123");
        activity.againPasswordEt.setText("abc123");
        activity.findViewById(R.id.get_code_tv).performClick();
        // The wait also checks the phone parameter, so a verify request left over from an earlier
        // test cannot satisfy it.
        idleUntil(() -> backend.last("verify") != null && "13900000009".equals(backend.last("verify").params.get("phone")));
        ((EditText) activity.findViewById(R.id.code_et)).setText("1357");
        activity.rightTv.performClick();

        CompanyRegisterNextActivity next = Robolectric.buildActivity(CompanyRegisterNextActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The second step starts with the legal person, address and certificate number read by
        // OCR, carried over from step one's intent.
        assertEquals("王五", next.companyLegalPersonEt.getText().toString());
        assertEquals("浙江省杭州市西湖区文三路1号", next.addressEt.getText().toString());
        assertEquals("330100000123456", next.tradingCertificateNoEt.getText().toString());
        next.linkManNameEt.setText("赵六");
        next.linkManPhoneEt.setText("13900000009");
        next.rightTv.performClick();
        // Submitting is asynchronous. The success screen's start is the signal that
        // `companyRegister` has been answered.
        idleUntil(() -> shadowOf(next).peekNextStartedActivity() != null);

        JsonObject sent = GsonUtils.structureGson(backend.last("companyRegister").params.get("jsonStr"));
        assertEquals("示例新材料有限公司", sent.get("name").getAsString());
        assertEquals("杭州市", sent.get("city").getAsString());
        // The code typed on step one reaches the final request under the key "vertifyCode",
        // spelled as the app sends it.
        assertEquals("1357", sent.get("vertifyCode").getAsString());
        assertEquals("赵六", sent.get("linkmanName").getAsString());
        // The licence travels as "file0", and the backend records it by the file's name.
        assertEquals(licence.getName(), backend.last("companyRegister").params.get("file0"));

        CompanyRegisterSuccessActivity success = Robolectric.buildActivity(CompanyRegisterSuccessActivity.class,
                shadowOf(next).getNextStartedActivity()).setup().get();
        success.goLoginTv.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
