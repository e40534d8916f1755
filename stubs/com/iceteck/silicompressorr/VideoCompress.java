// Stand-in for SiliCompressor's VideoCompress (com.iceteck.silicompressorr), not served: the real
// one re-encodes with MediaCodec; this one copies the file as it is.
package com.iceteck.silicompressorr;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies srcPath to destPath in 64 KiB chunks on a background thread, posting each chunk's
 * progress and the final success or failure to the main looper. The output is a byte-for-byte
 * copy, so it is never re-encoded or made smaller, unlike SiliCompressor.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess(String path);

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Copies srcPath to destPath on a background thread. onStart is called at once; onProgress
     * (0 to 100), onSuccess(destPath) or onFail come on the main thread.
     */
    public static void compressVideoHigh(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = copy(srcPath, destPath, mainHandler, listener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(destPath);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    private static boolean copy(String srcPath, String destPath, Handler mainHandler, final CompressListener listener) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        long total = Math.max(1, src.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final float percent = done * 100f / total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            new File(destPath).delete();
            return false;
        }
    }
}
