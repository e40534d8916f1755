/*
 * Composes a post either as a voice clip, recorded while a button is held, or as typed text, and
 * uploads it. switchMode and the visible layout choose the active input. Switching discards the
 * other input, and asks for confirmation when something would be lost. AudioRecorderUtil records,
 * and its onStop callback stores the clip path in audioFilePath; the same speak button then
 * toggles playback through AudioPlayerUtil. The publish button packs the text and any file into
 * paramsMap and calls httpRequest(0), which posts them and then either opens the poster screen for
 * text or closes this one.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.utils.AudioPlayerUtil;
import com.calleto.androidcssrdp.utils.AudioRecorderUtil;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.TimesUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.File;

/**
 * Function:老板说
 */
public class BossSayAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.text_layout)
    RelativeLayout textLayout;
    @BindView(R.id.switch_text_iv)
    ImageView switchTextIv;
    @BindView(R.id.delete_video_iv)
    ImageView deleteVideoIv;
    @BindView(R.id.speak_iv)
    ImageView speakIv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.time_hint_tv)
    TextView timeHintTv;
    @BindView(R.id.voicLine)
    VoiceLineView voiceLineView;
    private boolean audioRecorder = false;
    private AudioRecorderUtil audioRecorderUtil;
    private AudioPlayerUtil audioPlayerUtil;
    /**
     * Path of the finished recording; empty means no clip exists. ACTION_DOWN only starts a new
     * recording while it is empty. The delete button, both mode switches, the upload's onFinish
     * and onDestroy all set it back to empty.
     */
    private String audioFilePath = "";
    /**
     * Read by the switch and delete buttons to decide which input they act on; it is changed
     * together with which of textLayout and videoLayout is visible.
     */
    private int switchMode = 0;//0是录音，1是文本输入

    /**
     * Set to the live instance in initViews and returned by getActivity, giving other classes a
     * handle on this screen.
     */
    public static BossSayAddActivity bossSayAddActivity;

    public static BossSayAddActivity getActivity() {
        return bossSayAddActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_boss_say_add;
    }

    @Override
    public void initViews() {
        bossSayAddActivity = BossSayAddActivity.this;
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.BOSSSAY.getEnName()));
        titleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        rightTv.setText("发表");
        rightTv.setTextColor(context.getResources().getColor(R.color.c_333333));
        titleBarNameTv.setTextColor(context.getResources().getColor(R.color.c_333333));
        timeHintTv.setText("按住说话");
        Utils.setTextDrawableBackGrey(context, backTv);

        switchTextIv.setOnClickListener(this);
        deleteVideoIv.setOnClickListener(this);

        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed, so the theme must be loaded before this screen opens.
        voiceLineView.setVoiceLineColor(Color.parseColor(Constant.theme.themeColor));
        voiceLineView.setMiddleLineColor(Color.parseColor(Constant.theme.themeColor));
        // Needs the bound views already in place, because the permission callback attaches its
        // touch listener to speakIv.
        initAudioRecorder();
    }

    @Override
    public void onRightTvClick() {
        // Publishing needs at least one of non-blank text or a recorded clip; text made only of
        // spaces counts as empty.
        if (Utils.stringIsEmpty(contentEt.getText().toString().trim()) && Utils.stringIsEmpty(audioFilePath)) {
            CustomToast.INSTANCE.showToast(context, "请录入或输入内容");
            return;
        }
        if (!Utils.stringIsEmpty(audioFilePath)) {
            // The clip is sent as a File entry next to the JSON; with no recording only jsonStr is
            // sent.
            paramsMap.put("file", new File(audioFilePath));
        }
        // Content is always included, as an empty string when only audio was recorded.
        jsonStrMap.put("content", contentEt.getText().toString().trim());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through BossSayAddActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on whichever input switchMode marks as active.
        switch (v.getId()) {
            case R.id.switch_text_iv:
                if (switchMode == 0) {
                    switachTextMode();
                } else {
                    switachVoiceMode();
                }
                break;
            case R.id.delete_video_iv:
                // In voice mode, delete stops any recording or playback and returns the timer,
                // hint and icon to the idle hold-to-talk state, so the next press can record a new
                // clip.
                if (switchMode == 0) {
                    if (audioRecorderUtil != null) {
                        audioRecorderUtil.cancel();
                    }
                    if (audioPlayerUtil != null) {
                        audioPlayerUtil.stop();
                    }
                    audioFilePath = "";
                    timeTv.setText("00:00");
                    timeHintTv.setText("按住说话");
                    speakIv.setImageResource(R.mipmap.boss_voiceclick_none);
                } else {
                    contentEt.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化录音
     */
    private void initAudioRecorder() {
        audioPlayerUtil = new AudioPlayerUtil();
        audioRecorderUtil = new AudioRecorderUtil();
        // onProgress drives the live timer and wave view while recording; onStop is where the
        // finished clip becomes visible to the rest of the screen.
        audioRecorderUtil.setOnAudioStatusUpdateListener(new AudioRecorderUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(double db, long time) {
                // The timer follows the elapsed recording time. The decibel value is truncated to
                // an int for the wave view, so 42.8 becomes 42.
                timeTv.setText(TimesUtils.long2String(time));
                voiceLineView.setVolume((int) (db));
            }

            @Override
            public void onStop(String filePath) {
                // This is the only place a clip path is set, so publishing, playback and the
                // ACTION_DOWN check all depend on this callback having run.
                audioFilePath = filePath;
                LogUtil.i("aa", "audioFilePath=" + audioFilePath);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel() {

            }
        });
        // The touch handler for recording is attached only inside onGranted, once storage and
        // microphone permissions are granted; onDenied attaches nothing, so speakIv then has no
        // touch listener.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                //获取到权限以后的操作
                speakIv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        audioRecorder = true;
                        // The listener returns true for every event, which consumes the gesture so
                        // the matching ACTION_UP or ACTION_CANCEL is delivered here.
                        switch (event.getAction()) {
                            //按下录音
                            case MotionEvent.ACTION_DOWN:
                                // A press starts recording only when no clip exists. Once a clip
                                // exists, presses do nothing here and the release is handled as a
                                // playback tap.
                                if (Utils.stringIsEmpty(audioFilePath)) {
                                    timeHintTv.setText("松开保存");
                                    audioRecorderUtil.start();
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                long sumTime = audioRecorderUtil.getSumTime();
                                // A release with getSumTime below 1000 discards the take. For
                                // example, at 600 the recorder is cancelled, a too-short warning
                                // is shown and the path is cleared, so the idle branch below runs.
                                if (sumTime < 1000) {
                                    audioRecorderUtil.cancel();
                                    CustomToast.INSTANCE.showToast(context, "录音时间太短");
                                    audioFilePath = "";
                                }
                                audioRecorderUtil.stop();
                                // An empty path after stop means no usable clip, so the button
                                // returns to hold-to-talk.
                                if (Utils.stringIsEmpty(audioFilePath)) {
                                    timeHintTv.setText("按住说话");
                                    speakIv.setImageResource(R.mipmap.boss_voiceclick_none);
                                } else {
                                    // With a clip present, the hint text serves as the playback
                                    // state. The release that ends a recording falls to the last
                                    // branch, which shows the listen hint and the final duration.
                                    // A later tap on the listen hint starts playback, and a tap
                                    // while playing stops it.
                                    String hint = timeHintTv.getText().toString().trim();
                                    // A one-element array so the completion listener can write the
                                    // hint it shares with this method.
                                    final String[] resultHint = {""};
                                    if (hint.equals("点击收听")) {
                                        resultHint[0] = "正在收听";
                                        timeHintTv.setText(resultHint[0]);
                                        speakIv.setImageResource(R.mipmap.boss_stop_none);
                                        audioPlayerUtil.start(audioFilePath, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                // When playback ends on its own, the screen returns
                                                // to the listen state, ready for another tap.
                                                resultHint[0] = "点击收听";
                                                speakIv.setImageResource(R.mipmap.boss_listen_none);
                                                audioPlayerUtil.stop();
                                                timeHintTv.setText(resultHint[0]);
                                            }
                                        });
                                    } else if (hint.equals("正在收听")) {
                                        resultHint[0] = "点击收听";
                                        speakIv.setImageResource(R.mipmap.boss_listen_none);
                                        audioPlayerUtil.stop();
                                        timeHintTv.setText(resultHint[0]);
                                    } else {
                                        resultHint[0] = "点击收听";
                                        speakIv.setImageResource(R.mipmap.boss_listen_none);
                                        audioPlayerUtil.stop();
                                        timeHintTv.setText(resultHint[0]);
                                        timeTv.setText(TimesUtils.long2String(sumTime));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                //用户拒绝以后的操作
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwards the system result so the pending PermissionsResultAction gets its onGranted or
        // onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and cancels any recording in progress so neither outlives the screen.
        if (audioPlayerUtil != null) {
            audioPlayerUtil.stop();
        }
        if (audioRecorderUtil != null) {
            audioRecorderUtil.cancel();
        }
        audioFilePath = "";
    }

    private void switachTextMode() {
        // A timer still at 00:00 is taken to mean nothing was recorded, so the switch happens at
        // once. Otherwise the user must confirm before the clip is dropped.
        if (timeTv.getText().toString().trim().equals("00:00")) {
            textLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            switchTextIv.setImageResource(R.mipmap.boss_say_gray_share);
            if (audioRecorderUtil != null) {
                audioRecorderUtil.cancel();
            }
            if (audioPlayerUtil != null) {
                audioPlayerUtil.stop();
            }
            audioFilePath = "";
            contentEt.setText("");
            switchMode = 1;
        } else {
            new CustomAlertDialog.Builder(context)
                    .setThemeColor(Constant.theme.themeColor)
                    .setTitle("提示")
                    .setMessage("是否确认放弃本次录音，切换至文本模式?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same reset as the branch without a dialog: stop the audio, drop the
                            // clip, empty the text and mark text mode.
                            dialog.dismiss();
                            textLayout.setVisibility(View.VISIBLE);
                            videoLayout.setVisibility(View.GONE);
                            switchTextIv.setImageResource(R.mipmap.boss_say_gray_share);
                            if (audioRecorderUtil != null) {
                                audioRecorderUtil.cancel();
                            }
                            if (audioPlayerUtil != null) {
                                audioPlayerUtil.stop();
                            }
                            audioFilePath = "";
                            contentEt.setText("");
                            switchMode = 1;
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void switachVoiceMode() {
        // A dialog appears only when the trimmed text is non-blank. Either way the voice side
        // starts at its idle hold-to-talk state with the timer at 00:00.
        if (contentEt.getText().toString().trim().equals("")) {
            textLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            switchTextIv.setImageResource(R.mipmap.ic_boss_keyboard);
            speakIv.setImageResource(R.mipmap.boss_voiceclick_none);
            timeHintTv.setText("按住说话");
            timeTv.setText("00:00");
            audioFilePath = "";
            contentEt.setText("");
            switchMode = 0;
        } else {
            new CustomAlertDialog.Builder(context)
                    .setThemeColor(Constant.theme.themeColor)
                    .setTitle("提示")
                    .setMessage("是否确认放弃本次输入，切换至语音模式?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            textLayout.setVisibility(View.GONE);
                            videoLayout.setVisibility(View.VISIBLE);
                            switchTextIv.setImageResource(R.mipmap.ic_boss_keyboard);
                            speakIv.setImageResource(R.mipmap.boss_voiceclick_none);
                            timeHintTv.setText("按住说话");
                            timeTv.setText("00:00");
                            audioFilePath = "";
                            contentEt.setText("");
                            switchMode = 0;
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void httpRequest(int id) {
        super.httpRequest(id);
        switch (id) {
            case 0:
                HttpClient.obtain(context, Constant.BOSS_SAY_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObject = GsonUtils.structureGson(result);
                        // Only a code of "1" counts as success. Any other code leads to no action
                        // here beyond the onFinish reset.
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            if (jsonObject.get("message") != null) {
                                String message = jsonObject.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context, message);
                            }
                            // The trimmed text decides the next step. It is passed on as
                            // contentStr, and this screen is not finished on that path.
                            String contentStr = contentEt.getText().toString().trim();
                            if (!Utils.stringIsEmpty(contentStr)) {//只有文本存在时才生成海报，否则直接返回上一页
                                Intent intent = new Intent(context, BossSayPosterActivity.class);
                                intent.putExtra("contentStr", contentStr);
                                startActivity(intent);
                            } else {
                                // Raises the shared refresh flag before closing, on the audio-only
                                // path only.
                                Constant.bossSayRefreshFlag = true;
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the recorder, the player and the clip path once the request
                        // finishes, so publishing again needs a new recording.
                        if (audioRecorderUtil != null) {
                            audioRecorderUtil.cancel();
                        }
                        if (audioPlayerUtil != null) {
                            audioPlayerUtil.stop();
                        }
                        audioFilePath = "";
                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }
}
