/*
 * Tracks whether any activity of the app is resumed, from lifecycle callbacks registered once on
 * the application. A resume switches the state to foreground at once and notifies listeners. Each
 * pause instead posts a delayed check on a main-looper handler, and that check reports background
 * only if no resume cancels it first. Listeners are added through the single instance, which get()
 * returns only after init has run.
 */
package com.calleto.androidcssrdp.constant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground: it counts the resumed activities and reports the
 * change to its listeners. Going to the background is reported a short moment after the last
 * activity paused, so that switching from one screen to the next does not count.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /** Delay before a pause with no following resume counts as going to the background. */
    public static final long CHECK_DELAY = 500;

    /**
     * Both methods run on the main thread: the first from the resume callback, the second from the
     * handler bound to the main looper.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    /**
     * Starts false so that the first resume after init reports foreground.
     */
    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets a listener be added while a notification loop is still iterating.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The pending background check, or null when none is scheduled; each pause replaces it, so at
     * most one is pending.
     */
    private Runnable check;

    /** Registers the callbacks on the application once and returns the single instance. */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundCallbacks is not initialised, call init(Application) first");
        }
        return instance;
    }

    public ForegroundCallbacks addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling here hides screen switches: A pauses at 0 ms and B resumes at 100 ms, so the
        // check due at 500 ms never runs.
        if (check != null) {
            handler.removeCallbacks(check);
            check = null;
        }
        // Only a change from background to foreground notifies listeners.
        if (wasBackground) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        check = new Runnable() {
            @Override
            public void run() {
                check = null;
                // The foreground flag makes a second check that finds the app already in the
                // background report nothing.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        };
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
