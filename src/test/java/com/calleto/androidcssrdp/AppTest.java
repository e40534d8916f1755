/*
 * Runs every subclass under Robolectric on one fixed screen configuration. It starts one
 * BackendServer for the whole JVM and publishes its address through system properties before any
 * screen is built. Each test then begins with the server's answers and records reset, and ends
 * only once the server has been quiet for 300 ms.
 */
package com.calleto.androidcssrdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: one backend stand-in for the whole run; the app and its OCR service point at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public abstract class AppTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The field is static and each test class runs @BeforeClass again, so the null check keeps
        // one server for the whole run.
        if (backend == null) {
            backend = new BackendServer();
            System.setProperty("cssrdp.server", backend.start(0));
            System.setProperty("cssrdp.web", backend.baseUrl());
            System.setProperty("cssrdp.ocr", backend.baseUrl());
        }
    }

    /**
     * Each test starts with the data files' answers, no recorded requests, no place or account given to the
     * stand-ins, and a running task, as on a device (some screens read the top activity's name of the current task).
     */
    @Before
    public void oneRunningTask() {
        backend.clearAnswers();
        backend.clearRequests();
        LocationClient.setTestLocation(null);
        UMShareAPI.setPlatformInfo(null);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, getClass());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The answers still on their way reach this test's screens, so that none arrives in the next test. */
    @After
    public void answersDelivered() {
        idleUntil(() -> backend.quietMillis() > 300);
    }

    /**
     * Runs the main looper until the condition holds (xUtils answers on its own thread), then until the
     * answers to the requests sent so far have reached the screens.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        boolean held = false;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // held latches: once the condition has been true, the loop waits only for 60 ms of
            // server quiet, even if the condition later turns false.
            held = held || condition.getAsBoolean();
            // For example, if the condition is met while a request went out 10 ms ago, the loop
            // goes on in 20 ms steps until quietMillis passes 60, so that answer is delivered too.
            if (held && backend.quietMillis() > 60) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps going until the 30-second deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }
}
