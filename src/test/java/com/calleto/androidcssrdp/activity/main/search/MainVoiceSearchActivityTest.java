package com.calleto.androidcssrdp.activity.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.speech.EventManagerFactory;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainVoiceSearchActivityTest extends MainWindowTest {

    @Test
    public void whatTheUserSaysIsSearched() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        main.findViewById(R.id.title_voice_iv).performClick();
        MainVoiceSearchActivity voice = start(MainVoiceSearchActivity.class, nextStarted(main));
        View screen = voice.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("客户登记"));
        assertEquals("{\"state\":\"0\"}", backend.last("homeSearchKey").params.get("jsonStr"));

        View speak = voice.findViewById(R.id.speak_iv);
        long down = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(EventManagerFactory.sentEvents().toString().contains("asr.start"));
        EventManagerFactory.deliverRecognition("销售报表");
        assertEquals("销售报表", ((TextView) voice.findViewById(R.id.voice_result_tv)).getText().toString());
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> texts(screen).contains("老板说说"));
        assertEquals("销售报表", backend.last("homeSearch").params.get("name"));

        tap(text(voice.findViewById(R.id.search_result_lv), "销售报表"));
        assertEquals(FormReportActivity.class.getName(), className(nextStarted(voice)));
    }
}
