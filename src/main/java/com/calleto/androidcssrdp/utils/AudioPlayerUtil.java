/*
 * Keeps at most one MediaPlayer. start releases any previous player, then sets up, prepares and
 * starts a new one synchronously; stop releases it and clears the field. A failed start ends in
 * stop, so mediaPlayer is null whenever no player is set up.
 */
package com.calleto.androidcssrdp.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice recording at a time.
 */
public class AudioPlayerUtil {

    private MediaPlayer mediaPlayer;

    /** Plays the file (path or URL); the listener hears when it ends. A playing sound stops first. */
    public void start(String filePath, MediaPlayer.OnCompletionListener listener) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(listener);
            // prepare() is synchronous, so with a remote URL the calling thread waits until the
            // player is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            LogUtil.i("aa", "cannot play " + filePath + ": " + e);
            stop();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Stops and releases the player; nothing happens when nothing plays. */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                LogUtil.i("aa", "player already stopped");
            }
            // The field is nulled after release so that isPlaying and a later stop see no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
