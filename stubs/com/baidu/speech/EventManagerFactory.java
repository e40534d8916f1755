// Stand-in for the Baidu speech SDK (com.baidu.speech), not served here: the managers it makes record
// every command sent (sentEvents) and hear nothing; a test hands recognised text to the registered
// listeners with deliverRecognition, as "asr.partial" events whose params carry results_recognition.
package com.baidu.speech;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventManagerFactory {
    private static final List<RecordingEventManager> MANAGERS = Collections.synchronizedList(new ArrayList<RecordingEventManager>());
    private static final List<SentEvent> SENT = Collections.synchronizedList(new ArrayList<SentEvent>());

    /** One command a manager was sent. */
    public static final class SentEvent {
        public final String manager;
        public final String name;
        public final String params;

        SentEvent(String manager, String name, String params) {
            this.manager = manager;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return manager + ":" + name + " " + params;
        }
    }

    public static EventManager create(Context context, String name) {
        RecordingEventManager manager = new RecordingEventManager(name);
        MANAGERS.add(manager);
        return manager;
    }

    /** The commands sent to every manager so far, oldest first. */
    public static List<SentEvent> sentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /**
     * Hands text the recogniser "heard" to the listeners of every "asr" manager, on the calling
     * thread: an "asr.partial" final result, then "asr.finish".
     */
    public static void deliverRecognition(String text) {
        String partial;
        try {
            partial = new JSONObject()
                    .put("results_recognition", new JSONArray().put(text))
                    .put("result_type", "final_result")
                    .put("best_result", text)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<RecordingEventManager> managers;
        synchronized (MANAGERS) {
            managers = new ArrayList<>(MANAGERS);
        }
        for (RecordingEventManager manager : managers) {
            if ("asr".equals(manager.name)) {
                manager.dispatch("asr.partial", partial);
                manager.dispatch("asr.finish", "{\"error\":0,\"desc\":\"Speech Recognize success.\"}");
            }
        }
    }

    /** Forgets the managers and commands of earlier tests. */
    public static void reset() {
        MANAGERS.clear();
        SENT.clear();
    }

    private static final class RecordingEventManager implements EventManager {
        private final String name;
        private final List<EventListener> listeners = Collections.synchronizedList(new ArrayList<EventListener>());

        RecordingEventManager(String name) {
            this.name = name;
        }

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void send(String eventName, String params, byte[] data, int offset, int length) {
            SENT.add(new SentEvent(name, eventName, params));
        }

        void dispatch(String eventName, String params) {
            List<EventListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (EventListener listener : copy) {
                listener.onEvent(eventName, params, null, 0, 0);
            }
        }
    }
}
