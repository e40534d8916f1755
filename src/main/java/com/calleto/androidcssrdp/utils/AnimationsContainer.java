/*
 * Plays an array of drawable ids in an ImageView through one Runnable on the main looper, which
 * sets the next frame and reposts itself every delayMillis. start() sets shouldRun and posts the
 * loop unless it already runs. stop() only clears shouldRun; the loop notices on its next tick and
 * clears isRunning. The view is held through a SoftReference, so once the view is gone the loop
 * ends by itself.
 */
package com.calleto.androidcssrdp.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Frame animations that show one picture after the other in an ImageView, loading each frame
 * only when it is shown (lighter than an AnimationDrawable with many large frames).
 */
public class AnimationsContainer {

    /** A new animation of the frames (drawable ids) at fps frames per second. */
    public static FramesSequenceAnimation createAnimation(ImageView imageView, int[] frames, int fps) {
        return new FramesSequenceAnimation(imageView, frames, fps);
    }

    public static class FramesSequenceAnimation {
        private final int[] frames;
        private final int delayMillis;
        private final SoftReference<ImageView> imageView;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index = -1;
        private boolean shouldRun;
        private boolean isRunning;

        public FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            this.frames = frames;
            // For example, 12 fps gives 1000 / 12 = 83 ms per frame; an fps of 0 or below is
            // treated as 1, one frame per second.
            this.delayMillis = 1000 / Math.max(1, fps);
            this.imageView = new SoftReference<>(imageView);
            if (frames.length > 0) {
                // The first frame shows at once, before start is called.
                imageView.setImageResource(frames[0]);
            }
        }

        private int nextFrame() {
            // index starts at -1, so the first tick shows frame 0 again; after the last frame the
            // loop wraps back to 0.
            index = (index + 1) % frames.length;
            return frames[index];
        }

        /** Shows the frames in a loop until stop(). */
        public synchronized void start() {
            // Set even when the loop is already running, so a start() just after stop() keeps that
            // loop alive instead of letting it end.
            shouldRun = true;
            if (isRunning || frames.length == 0) {
                return;
            }
            isRunning = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImageView view = imageView.get();
                    // The loop ends on stop() or once the view has been collected; clearing
                    // isRunning lets a later start() post a new loop.
                    if (!shouldRun || view == null) {
                        isRunning = false;
                        return;
                    }
                    view.setImageResource(nextFrame());
                    handler.postDelayed(this, delayMillis);
                }
            });
        }

        public synchronized void stop() {
            shouldRun = false;
        }
    }
}
