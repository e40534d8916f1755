/*
 * Checks three ways a field gets filled on the leave form: by scanning a code, by OCR of a camera
 * photo and by voice. A scan uses the intent that the form started for a result. That intent is
 * replayed in MyScanActivity, whose ScannerView is fed the text. The steps run in order on one
 * EditText, e1: the scan sets it, OCR replaces it with the recognized text, and voice appends to
 * it, giving "出差报销北京到上海" at the end. A scan into code field e21 must also trigger an
 * elementRelative request for e21.
 */
package com.calleto.androidcssrdp.weight.title.scanReco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.baidu.speech.EventManagerFactory;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormEngineTest;
import com.calleto.androidcssrdp.weight.code.CodeLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.title.ScanRecoImageView;
import com.calleto.androidcssrdp.weight.title.TextRecoImageView;
import com.calleto.androidcssrdp.weight.title.VoiceRecoImageView;
import com.mylhyl.zxing.scanner.ScannerView;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** A field filled by scanning a code, by OCR of a photo and by voice. */
public class MyScanActivityTest extends FormEngineTest {

    /** Scans the text with the scanner the form asked for. */
    private static void scan(FormAddActivity form, String text) {
        // Reads the most recent activity started for a result, so the caller must click a scan
        // icon first. The action string must end with the app's package name.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.mylhyl.zxing.scanner.client.android.SCAN.com.calleto.androidcssrdp", intent.getAction());
        MyScanActivity scanner = Robolectric.buildActivity(MyScanActivity.class, intent).setup().get();
        // simulateScan must report success; the main looper is then idled so the result can reach
        // the form's field.
        assertTrue(((ScannerView) scanner.findViewById(R.id.scanner_view)).simulateScan(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanOcrAndVoiceFillTheFields() throws Exception {
        // Camera and storage permissions are granted before the form opens, because the scan and
        // photo steps below need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FormAddActivity form = openLeaveForm();
        EditText title = ((SingleInputLinearLayout) row(form, "e1")).getEditText();
        // Clears what was started while the form opened, so each later
        // getNextStartedActivityForResult returns the intent that a click below started.
        shadowOf(form).clearNextStartedActivities();

        find(row(form, "e1"), ScanRecoImageView.class).performClick();
        scan(form, "ABC-123");
        assertEquals("ABC-123", title.getText().toString());

        find(row(form, "e21"), ScanRecoImageView.class).performClick();
        scan(form, "6901234567890");
        // The code field is checked only after the backend has recorded an elementRelative request
        // whose jsonStr names e21. That request follows the scan asynchronously, so a plain looper
        // idle would not be enough.
        idleUntil(() -> backend.last("elementRelative") != null && "e21".equals(jsonStr("elementRelative").get("elementId").getAsString()));
        assertTrue(textsOf(find(row(form, "e21"), CodeLinearLayout.class)).contains("6901234567890"));

        find(row(form, "e1"), TextRecoImageView.class).performClick();
        clickInLatestDialog("拍照");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The photo is a 40x20 JPEG. The test writes it to ImageSelectorActivity.cameraPath
        // itself, before it hands RESULT_OK back to the form, so the file exists when the form
        // reads it.
        try (FileOutputStream photo = new FileOutputStream(ImageSelectorActivity.cameraPath)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idleUntil(() -> "出差报销北京".equals(title.getText().toString()));
        // The OCR call must carry the access_token ocr_token_1 and a non-empty image parameter.
        assertEquals("ocr_token_1", backend.last("rest/2.0/ocr/v1/general_basic").params.get("access_token"));
        assertTrue(backend.last("rest/2.0/ocr/v1/general_basic").params.get("image").length() > 0);

        find(row(form, "e1"), VoiceRecoImageView.class).performClick();
        // The recognition result is delivered while speak_tv is held down. Releasing it and idling
        // the looper lets the dialog take the text, and sure_tv then appends it to the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.speak_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        EventManagerFactory.deliverRecognition("到上海");
        ShadowDialog.getLatestDialog().findViewById(R.id.speak_tv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertEquals("出差报销北京到上海", title.getText().toString());
    }
}
