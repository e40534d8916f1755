/*
 * The screen moves through three states. In ready, the camera preview runs and only the record and
 * switch controls show. In recording, MediaRecorder owns the unlocked camera and tickRunnable
 * counts seconds on the main handler. In recorded, playback and submit show. The camera, recorder,
 * player, isRecording, videoPath and recordSeconds are shared by the click handlers, the surface
 * callbacks and onDestroy. Each release method checks for null and clears its field, so they can
 * be called in any order and more than once.
 */
package com.calleto.androidcssrdp.weight.vedioRecord;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.otherWeight.RoundProgressBar;
import com.star.dialog.CustomToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Records one video with the camera: tap to start, tap again (or reach the time limit) to stop,
 * then play it back, record again or submit. Submitting returns the file path in the
 * "outputList" extra and, when started with an "elementModelId", also broadcasts it with that id
 * as action for the form field that asked.
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /** Longest recording in seconds. */
    private static final int MAX_SECONDS = 30;

    @BindView(R.id.mSurfaceview)
    SurfaceView mSurfaceview;
    @BindView(R.id.mBtnPlay)
    Button mBtnPlay;
    @BindView(R.id.mTvRecordTip)
    TextView mTvRecordTip;
    @BindView(R.id.mBtnRecord)
    Button mBtnRecord;
    @BindView(R.id.mLlRecordBtn)
    RelativeLayout mLlRecordBtn;
    @BindView(R.id.mProgress)
    RoundProgressBar mProgress;
    @BindView(R.id.mBtnCancle)
    Button mBtnCancle;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;
    @BindView(R.id.mLlRecordOp)
    LinearLayout mLlRecordOp;
    @BindView(R.id.camera_iv)
    ImageView cameraIv;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Toggled by the switch icon. It chooses both the CamcorderProfile and the orientation hint
     * when recording starts.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True only between a recorder that started successfully and stopRecord.
     */
    private boolean isRecording = false;
    /**
     * Null until a recording starts; deleteVideo clears it again.
     */
    private String videoPath;
    /**
     * Whole seconds counted by ticks, so a recording stopped in under a second ends at 0.
     */
    private int recordSeconds = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs once a second while recording. For example, after 9 ticks the tip shows 00:09. On tick
     * 30 the progress reaches its maximum and recording stops instead of rescheduling.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            mProgress.setProgress(recordSeconds);
            mTvRecordTip.setText(String.format(Locale.CHINA, "录制中 %02d:%02d", recordSeconds / 60, recordSeconds % 60));
            if (recordSeconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                // The runnable reschedules itself. stopRecord's removeCallbacks ends the chain.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_video_record;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleBarNameTv.setText("录像");

        surfaceHolder = mSurfaceview.getHolder();
        surfaceHolder.addCallback(this);
        // The maximum equals MAX_SECONDS, so each tick advances the bar by one step.
        mProgress.setMax(MAX_SECONDS);
        mBtnRecord.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        cameraIv.setOnClickListener(this);
        // Only the views are set here. The camera opens in surfaceCreated, once there is a surface
        // for the preview.
        showReady();
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
    }

    /** Before a recording: only the record button and the camera switch. */
    private void showReady() {
        // Resets the counter so the next recording starts from zero.
        recordSeconds = 0;
        mProgress.setProgress(0);
        mTvRecordTip.setText("点击开始录制，最长" + MAX_SECONDS + "秒");
        mBtnRecord.setText("录制");
        mLlRecordBtn.setVisibility(View.VISIBLE);
        mLlRecordOp.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.GONE);
        cameraIv.setVisibility(View.VISIBLE);
    }

    /** After a recording: play, record again or submit. */
    private void showRecorded() {
        mTvRecordTip.setText(String.format(Locale.CHINA, "已录制 %02d:%02d", recordSeconds / 60, recordSeconds % 60));
        mLlRecordBtn.setVisibility(View.GONE);
        mLlRecordOp.setVisibility(View.VISIBLE);
        mBtnPlay.setVisibility(View.VISIBLE);
        cameraIv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnRecord:
                // One button both starts and stops, chosen by isRecording.
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.mBtnPlay:
                play();
                break;
            case R.id.mBtnCancle:
                // Playback stops before the file it reads is deleted. The camera is then reopened,
                // since stopRecord released it, and the screen returns to ready.
                stopPlay();
                deleteVideo();
                openCamera();
                showReady();
                break;
            case R.id.mBtnSubmit:
                submit();
                break;
            case R.id.camera_iv:
                // Flips between the back and front cameras.
                cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                // Release must come first, because openCamera does nothing while a camera is still
                // held.
                releaseCamera();
                openCamera();
                break;
        }
    }

    private void openCamera() {
        // Keeps a second Camera.open from running while one is held, and waits for a holder to
        // exist.
        if (camera != null || surfaceHolder == null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // The preview is turned a fixed 90 degrees for either camera.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            // Releases a partly opened camera, so camera is null again and startRecord gives up.
            releaseCamera();
            CustomToast.INSTANCE.showToast(context, "无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private void startRecord() {
        // A no-op when the preview is already open. If the camera cannot be opened, nothing is
        // recorded.
        openCamera();
        if (camera == null) {
            return;
        }
        File dir = new File(MyApp.VIDEO_BASE_PATH);
        // When the base path can neither be found nor created, the app's external files directory
        // is used, or internal storage when that is missing.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        }
        // The name has second resolution, so two recordings in the same second get the same path.
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        videoPath = new File(dir, name).getAbsolutePath();
        try {
            // The Camera API requires unlocking before MediaRecorder can take the camera. The
            // sources must also be set before setProfile, and the output and preview before
            // prepare.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            // 270 degrees for the front camera and 90 for the back, matching the rotated preview.
            mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            // The recorder's own limit of 30000 ms backs up the tick count that stops at
            // MAX_SECONDS.
            mediaRecorder.setMaxDuration(MAX_SECONDS * 1000);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (RuntimeException | IOException e) {
            // releaseRecorder also relocks the camera, which stays open, so the next tap can try
            // again.
            releaseRecorder();
            CustomToast.INSTANCE.showToast(context, "录制失败");
            return;
        }
        isRecording = true;
        recordSeconds = 0;
        mProgress.setProgress(0);
        mBtnRecord.setText("停止");
        cameraIv.setVisibility(View.GONE);
        // The first tick comes one second after the start.
        handler.postDelayed(tickRunnable, 1000);
    }

    private void stopRecord() {
        // Removed before the state check, so a pending tick is cleared even when nothing is
        // recording.
        handler.removeCallbacks(tickRunnable);
        if (!isRecording) {
            return;
        }
        isRecording = false;
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no video.
            saved = false;
        }
        // Both the recorder and the camera are let go after every recording; the cancel and
        // too-short paths reopen the camera.
        releaseRecorder();
        releaseCamera();
        // Requires at least one tick. For example, stopping after 0.6 s leaves recordSeconds at 0,
        // so the file is deleted and the screen returns to ready.
        if (saved && recordSeconds > 0) {
            showRecorded();
        } else {
            deleteVideo();
            CustomToast.INSTANCE.showToast(context, "录制时间太短");
            openCamera();
            showReady();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset comes before release, which frees the recorder.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Takes the camera back from the recorder after the unlock in startRecord;
                // failures are ignored.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void play() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Any earlier player is stopped and freed first, so only one plays at a time.
        stopPlay();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            // Plays on the same surface the preview used.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is freed when playback ends; the next tap builds a new one.
                    stopPlay();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            stopPlay();
            CustomToast.INSTANCE.showToast(context, "无法播放该视频");
        }
    }

    private void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void deleteVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                // The result of the delete is not checked.
                file.delete();
            }
            videoPath = null;
        }
    }

    private void submit() {
        // The file must still exist, not just the path be set.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            CustomToast.INSTANCE.showToast(context, "请先录制视频");
            return;
        }
        stopPlay();
        ArrayList<String> outputList = new ArrayList<>();
        outputList.add(videoPath);
        String elementModelId = getIntent().getStringExtra("elementModelId");
        if (!TextUtils.isEmpty(elementModelId)) {
            // The field's id serves as the broadcast action, and setPackage limits delivery to
            // receivers in this app.
            Intent broadcast = new Intent(elementModelId);
            broadcast.setPackage(getPackageName());
            broadcast.putExtra("outputList", outputList);
            sendBroadcast(broadcast);
        }
        Intent result = new Intent();
        // The same one-item list is also returned as the activity result.
        result.putExtra("outputList", outputList);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reopens the preview only in the ready state. After a recording, the surface is left free
        // for playback.
        if (!isRecording && mLlRecordOp.getVisibility() != View.VISIBLE) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // For example, when the app goes to the background mid-recording, the recording is
        // stopped, then kept or deleted by stopRecord's rules.
        if (isRecording) {
            stopRecord();
        }
        stopPlay();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // The pending tick is removed first, then everything still held is stopped and released,
        // before the base teardown.
        handler.removeCallbacks(tickRunnable);
        if (isRecording) {
            stopRecord();
        }
        stopPlay();
        releaseRecorder();
        releaseCamera();
        super.onDestroy();
    }
}
