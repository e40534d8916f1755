/*
 * Upgrades a trial account to a company. With isExperienceUnit set to Y, the me tab shows 升级为企业,
 * and that screen fetches an OCR token as it opens. It then reads a business licence photo picked
 * from the album, fills the form from the recognized words and saves through upgradeCompany. The
 * token and OCR endpoints are answered for this test only and dropped in finally. A success dialog
 * then closes both the upgrade screen and the main window.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class UpgradeCompanyActivityTest extends MainWindowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTrialAccountFillsTheFormFromItsLicencePhotoAndUpgrades() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        backend.answer("oauth/2.0/token", "{\"access_token\":\"ocr-token-1\"}");
        // Each words_result key fills one form field. 地址 holds 无, which the form shows as an empty
        // address.
        backend.answer("rest/2.0/ocr/v1/business_license", "{\"words_result\":{\"单位名称\":{\"words\":\"示例贸易有限公司\"},"
                + "\"法人\":{\"words\":\"张三\"},\"证件编号\":{\"words\":\"91330100MA2B00000X\"},\"地址\":{\"words\":\"无\"}}}");
        try {
            MainActivity main = logIn();
            // Set after login and before the tab is shown, so the upgrade row is present when it
            // is clicked.
            Constant.curUser.setIsExperienceUnit("Y");
            tab(main, "我的");
            click(main.aboutMeFragment.getView().findViewById(R.id.function_layout), "升级为企业");
            UpgradeCompanyActivity upgrade = next(main, UpgradeCompanyActivity.class);
            // The screen asks for the OCR token as it opens; the licence is read with it once it is there.
            java.lang.reflect.Field token = UpgradeCompanyActivity.class.getDeclaredField("accessToken");
            token.setAccessible(true);
            idleUntil(() -> {
                try {
                    return token.get(upgrade) != null;
                } catch (IllegalAccessException e) {
                    // The lambda cannot throw a checked exception, so an access failure is
                    // rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            });

            upgrade.takePhotoLayout.performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
            Intent album = shadowOf(upgrade).getNextStartedActivity();
            File licence = folder.newFile("licence.jpg");
            // The three bytes give the picked file content, so it is not empty when the screen
            // reads it.
            Files.write(licence.toPath(), new byte[]{1, 2, 3});
            int mark = mark();
            shadowOf(upgrade).receiveResult(album, Activity.RESULT_OK,
                    new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(licence.getPath()))));
            idleUntil(() -> "示例贸易有限公司".contentEquals(upgrade.companyNameEt.getText()));
            // The OCR request must carry the token fetched when the screen opened.
            assertEquals("ocr-token-1", sentAfter(mark, "rest/2.0/ocr/v1/business_license").params.get("access_token"));
            assertEquals("张三", upgrade.companyLegalPersonEt.getText().toString());
            assertEquals("91330100MA2B00000X", upgrade.tradingCertificateNoEt.getText().toString());
            assertEquals("", upgrade.addressEt.getText().toString());

            upgrade.areaTv.performClick();
            ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(10, 0);
            assertEquals("浙江省 杭州市", upgrade.areaTv.getText().toString());
            int save = mark();
            upgrade.rightTv.performClick();
            sentAfter(save, "upgradeCompany");
            // customerId is the current company, c1.
            assertEquals("c1", sentJson("upgradeCompany").get("customerId").getAsString());
            assertEquals("示例贸易有限公司", sentJson("upgradeCompany").get("name").getAsString());
            assertEquals("浙江省", sentJson("upgradeCompany").get("province").getAsString());
            // The success dialog shows only after the response, so the wait looks for its message
            // in the latest dialog.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    "升级单位成功,点击确认返回登录页面!") != null);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
            assertTrue(upgrade.isFinishing());
            assertTrue(main.isFinishing());
        } finally {
            backend.answer("oauth/2.0/token", null);
            backend.answer("rest/2.0/ocr/v1/business_license", null);
        }
    }
}
