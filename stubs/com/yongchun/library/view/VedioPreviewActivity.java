// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: plays
// one video (file path or URL) full screen with the standard controls.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.yongchun.library.model.LocalMedia;

public class VedioPreviewActivity extends BaseActivity {
    public static final String EXTRA_PREVIEW_MEDIA = "previewMedia";

    private VideoView videoView;

    public static void startPreview(Activity activity, LocalMedia media) {
        Intent intent = new Intent(activity, VedioPreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_MEDIA, media);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        LocalMedia media = (LocalMedia) getIntent().getSerializableExtra(EXTRA_PREVIEW_MEDIA);
        if (media == null || media.getPath() == null) {
            finish();
            return;
        }
        String path = media.getPath();
        if (path.contains("://")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoPath(path);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
