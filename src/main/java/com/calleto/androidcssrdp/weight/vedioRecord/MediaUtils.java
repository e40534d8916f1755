/*
 * Static helpers that cannot be instantiated. getImageForVideo runs on a worker thread:
 * readFirstFrame gets the frame, or a grey fallback is drawn, frameFile names the target, and the
 * JPEG is written. The listener is then called through a main-looper handler. Every step swallows
 * its own failures, so the listener is always called exactly once with the file's path.
 */
package com.calleto.androidcssrdp.weight.vedioRecord;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video helpers for the recording field.
 */
public class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Saves the first frame of the video at videoPath as a JPEG beside it (same name, ".jpg") and
     * hands that file to the listener on the main thread. The work runs on its own thread. A video
     * whose frame cannot be read gets a plain dark cover instead, so the caller always receives a
     * picture.
     */
    public static void getImageForVideo(final String videoPath, final OnLoadVideoImageListener listener) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = readFirstFrame(videoPath);
                if (frame == null) {
                    frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(Color.DKGRAY);
                }
                // An existing file with that name is overwritten.
                final File imageFile = frameFile(videoPath);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(imageFile);
                    // JPEG quality 85 on a 0–100 scale.
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (IOException e) {
                    // A write failure is only printed; the listener below is still called with the
                    // same path.
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadImage(imageFile);
                        }
                    }
                });
            }
        }, "video-frame").start();
    }

    private static Bitmap readFirstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Takes the sync frame nearest to time 0. A bad path or file throws RuntimeException
            // and gives null.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released on every path, including after a successful return.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static File frameFile(String videoPath) {
        File video = new File(videoPath);
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // For example, "/v/VID_1.mp4" gives "/v/VID_1.jpg". A name with no dot, or with its only
        // dot first (".clip"), keeps the whole name, so ".clip" gives ".clip.jpg".
        String base = dot > 0 ? name.substring(0, dot) : name;
        // A bare file name with no parent is placed in the relative directory ".".
        File dir = video.getParentFile() != null ? video.getParentFile() : new File(".");
        return new File(dir, base + ".jpg");
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }
}
