/*
 * Drives one MediaRecorder at a time and keeps the file and times of the last recording. start
 * names the file, sets up and starts the recorder, and begins a loop in which updateMicStatus
 * reports the level and reposts itself on the main looper every SPACE ms. stop and cancel remove
 * that callback, stop the recorder and release it; stop keeps the file and reports its path, while
 * cancel deletes it. A null mediaRecorder means no recording runs, and every method checks it.
 * Listener callbacks run on the caller's thread, except the later onProgress calls, which run on
 * the main thread.
 */
package com.calleto.androidcssrdp.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calleto.androidcssrdp.constant.MyApp;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages (AAC in .m4a files under MyApp.VOICE_BASE_PATH) and reports the level
 * and the elapsed time while recording.
 */
public class AudioRecorderUtil {

    /** How often the level is reported, in ms. */
    private static final int SPACE = 100;

    public interface OnAudioStatusUpdateListener {
        void onStart();

        /**
         * @param db   current level in decibels
         * @param time elapsed time in ms
         */
        void onProgress(double db, long time);

        /** The recording was kept in this file. */
        void onStop(String filePath);

        void onError(Exception e);

        /** The recording was thrown away. */
        void onCancel();
    }

    private final String folderPath;
    private String filePath;
    private MediaRecorder mediaRecorder;
    private long startTime;
    private long endTime;
    private OnAudioStatusUpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecorderUtil() {
        this(MyApp.VOICE_BASE_PATH);
    }

    public AudioRecorderUtil(String folderPath) {
        this.folderPath = folderPath;
        File folder = new File(folderPath);
        // A folder that cannot be created is only logged; the constructor does not fail.
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtil.i("aa", "cannot create " + folderPath);
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording in a new file. */
    public void start() {
        // A second start while recording is ignored, so the running file is not replaced.
        if (mediaRecorder != null) {
            return;
        }
        // The file is named from DateUtils.getDate(). The path is set before the recorder is built
        // so that a failure below can delete the file.
        filePath = new File(folderPath, DateUtils.getDate() + ".m4a").getPath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            // Recording is capped at 1000 * 60 * 10 = 600000 ms, which is ten minutes.
            mediaRecorder.setMaxDuration(1000 * 60 * 10);
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            endTime = startTime;
            if (listener != null) {
                listener.onStart();
            }
            // The first level report runs at once; after that it reposts itself on the main
            // looper.
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            LogUtil.i("aa", "cannot record: " + e);
            // The half-built recorder is released and its file removed before onError, so a later
            // start begins from scratch.
            release();
            deleteFile();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Ends the recording and keeps the file, reported through onStop. Does nothing when no
     * recording runs (e.g. after cancel).
     */
    public long stop() {
        if (mediaRecorder == null) {
            // When nothing is recording, for example after cancel or a failed start, 0 is returned
            // and onStop is not called.
            return 0L;
        }
        endTime = SystemClock.elapsedRealtime();
        // Removing the callback ends the level loop. updateMicStatus also returns on a null
        // recorder, so a tick that is already queued ends there.
        handler.removeCallbacks(updateStatus);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws: nothing was recorded
            LogUtil.i("aa", "recording too short: " + e);
        }
        // release runs whether or not stop threw, and in both cases onStop then gets the path.
        release();
        if (listener != null) {
            listener.onStop(filePath);
        }
        // For example, starting at 5000 ms and stopping at 8200 ms of elapsedRealtime returns
        // 3200.
        return endTime - startTime;
    }

    /** Ends the recording and deletes its file, reported through onCancel. */
    public void cancel() {
        if (mediaRecorder != null) {
            endTime = SystemClock.elapsedRealtime();
            handler.removeCallbacks(updateStatus);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.i("aa", "cancelled before data: " + e);
            }
            release();
        }
        // This runs even when no recorder exists, so a cancel after stop deletes the file of the
        // last recording and still reports onCancel.
        deleteFile();
        // Clearing the path means a second cancel has nothing to delete.
        filePath = "";
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Length of the current or last recording in ms. */
    public long getSumTime() {
        if (mediaRecorder != null) {
            // While recording, this is the time up to now; after stop or cancel, it is the fixed
            // length between startTime and endTime.
            return SystemClock.elapsedRealtime() - startTime;
        }
        return endTime - startTime;
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void deleteFile() {
        if (!Utils.stringIsEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && !file.delete()) {
                LogUtil.i("aa", "cannot delete " + filePath);
            }
        }
    }

    private void updateMicStatus() {
        if (mediaRecorder == null) {
            return;
        }
        double ratio = (double) mediaRecorder.getMaxAmplitude();
        // getMaxAmplitude gives the peak since the last call, up to 32767. 20 * log10 turns it
        // into decibels: 1000 gives 60 and 32767 gives about 90.3. Values of 0 or 1 map to 0,
        // which avoids log10(0).
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (listener != null) {
            listener.onProgress(db, SystemClock.elapsedRealtime() - startTime);
        }
        handler.postDelayed(updateStatus, SPACE);
    }
}
