/*
 * Robolectric tests for the voice search screen opened from the main title's voice icon. The first
 * test follows one session. The screen loads suggestions with state "0". Pressing the speak button
 * sends "asr.start" to the recognizer that EventManagerFactory records here, and a delivered
 * recognition fills the result text. Releasing the button searches for that text, and tapping a
 * result opens FormReportActivity. After a restart, a typed search that finds nothing shows a
 * toast and an empty list. The second test checks that the screen's MyThread worker stops when the
 * activity is destroyed.
 */
package com.calleto.androidcssrdp.activity.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.speech.EventManagerFactory;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

public class MainVoiceSearchActivityTest extends MainWindowTest {

    @Test
    public void whatTheUserSaysIsSearched() {
        // Recording and storage permissions are granted first so that the screen's permission
        // checks pass and the speak button reaches the recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        main.findViewById(R.id.title_voice_iv).performClick();
        ActivityController<MainVoiceSearchActivity> voiceScreen =
                Robolectric.buildActivity(MainVoiceSearchActivity.class, nextStarted(main)).setup();
        MainVoiceSearchActivity voice = voiceScreen.get();
        View screen = voice.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("客户登记"));
        // The first backend call is the suggestion load, and its jsonStr is exactly {"state":"0"}.
        assertEquals("{\"state\":\"0\"}", backend.last("homeSearchKey").params.get("jsonStr"));

        View speak = voice.findViewById(R.id.speak_iv);
        long down = SystemClock.uptimeMillis();
        // The press is a raw ACTION_DOWN touch event rather than a click, because the recognizer
        // starts on press and the search waits for release.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(EventManagerFactory.sentEvents().toString().contains("asr.start"));
        EventManagerFactory.deliverRecognition("销售报表");
        assertEquals("销售报表", ((TextView) voice.findViewById(R.id.voice_result_tv)).getText().toString());
        // The release uses the same down time and an event time 1000 ms later, so it ends the same
        // gesture.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // The main looper's clock is moved on two seconds so that work the release posted with a
        // delay can run before the test waits for the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> texts(screen).contains("老板说说"));
        assertEquals("销售报表", backend.last("homeSearch").params.get("name"));

        // Tapping the row labelled "销售报表" opens FormReportActivity, which ties the search result
        // to its form report.
        tap(text(voice.findViewById(R.id.search_result_lv), "销售报表"));
        assertEquals(FormReportActivity.class.getName(), className(nextStarted(voice)));

        // Back on the screen, a typed search that finds nothing shows an empty result list.
        voiceScreen.pause().stop().restart().resume();
        // The empty esContentList answer is set before the typed search, so only that search gets
        // it.
        backend.answer("homeSearch", "{\"code\":\"1\",\"message\":\"\",\"data\":{\"esContentList\":[]}}");
        EditText input = voice.findViewById(R.id.search_input_et);
        input.setText("明天的天气");
        // The IME search action submits the typed text the same way a keyboard's search key would,
        // without any voice input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> "没有找到结果，试试换个问法吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("明天的天气", backend.last("homeSearch").params.get("name"));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.search_result_layout).getVisibility());
        // With no hits the result layout stays visible but holds zero rows, and a toast gives the
        // reason.
        assertEquals(0, rows(voice.findViewById(R.id.search_result_lv)));
    }

    @Test
    public void closingTheScreenEndsItsVoiceLineThread() throws InterruptedException {
        MainActivity main = openMain();
        main.findViewById(R.id.title_voice_iv).performClick();
        // The thread set is saved before the screen is built, so the worker can be told apart as a
        // new thread whose class name ends in MainVoiceSearchActivity$MyThread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainVoiceSearchActivity> voiceScreen =
                Robolectric.buildActivity(MainVoiceSearchActivity.class, nextStarted(main)).setup();
        Thread voiceLine = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getName().endsWith("MainVoiceSearchActivity$MyThread")) {
                voiceLine = thread;
            }
        }
        // The test needs exactly such a thread to have been started by setup.
        assertTrue(voiceLine.isAlive());
        voiceScreen.pause().stop().destroy();
        // The join waits at most five seconds, giving the worker time to notice the destroy and
        // return.
        voiceLine.join(5000);
        assertFalse(voiceLine.isAlive());
    }
}
