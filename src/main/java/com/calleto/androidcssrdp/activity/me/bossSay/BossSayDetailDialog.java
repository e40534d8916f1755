/*
 * Shows one boss-say entry in a themed popup. Constructing it with a BossSayModel builds the views
 * hidden, then posts a detail request. The reply fills bossSayModelDetail and reveals either a
 * voice player or scrollable text, plus the avatar and the like label. The like button and the
 * player both read that detail, so they do nothing useful until it has arrived. Liking or unliking
 * posts to the server and then reloads the detail. Each successful detail load, each like change
 * and the dismissal are reported through the CallBack interface, and dismissing also stops any
 * playback and drops the player.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.BossSayModel;
import com.calleto.androidcssrdp.utils.AudioPlayerUtil;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述：老板说详情弹窗
 */
public class BossSayDetailDialog extends Dialog implements View.OnClickListener {
    //Activity窗口
    private Context context;
    /**
     * The entry passed in by the caller; only its bossSayId is used here, as the key sent with
     * every request.
     */
    private BossSayModel bossSayModel;
    private ImageView iconIv, playIv;
    private TextView contentTv, likeTv, playHintTv;
    private LinearLayout rootLayout;

    /**
     * Shared request body; every request puts the same single bossSayId key, so the value is
     * overwritten rather than the map growing.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Full record parsed from the detail reply; it is null until that reply arrives, and the click
     * handler and initDetailView check it before use.
     */
    private BossSayModel bossSayModelDetail;
    /**
     * Set to null on dismiss and not recreated afterwards.
     */
    private AudioPlayerUtil audioPlayerUtil;
    private CallBack callBack;

    /**
     * Only the constructor taking a BossSayModel stores the context and model and runs init; this
     * one and the next pass straight to the superclass.
     */
    public BossSayDetailDialog(Context context, int theme) {
        super(context, theme);
    }

    public BossSayDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * init runs here, so the context must already be usable for resources and requests: it decodes
     * a bitmap and starts the detail request before show() is called.
     */
    public BossSayDetailDialog(Context context, BossSayModel bossSayModel) {
        super(context, R.style.boss_style);
        this.context = context;
        this.bossSayModel = bossSayModel;
        init();
    }

    /**
     * callBack is read only when a reply or a dismissal happens, so a CallBack set right after
     * construction still receives the detail result as long as that reply arrives later.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void init() {
        this.setContentView(R.layout.dialog_boss_say_detail);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        iconIv = findViewById(R.id.icon_iv);
        contentTv = findViewById(R.id.content_tv);
        likeTv = findViewById(R.id.like_tv);
        rootLayout = findViewById(R.id.root_layout);
        playIv = findViewById(R.id.play_iv);
        playHintTv = findViewById(R.id.paly_hint_tv);
        likeTv.setOnClickListener(this);

        // All three content views start hidden; initDetailView chooses between the player pair and
        // the text once the detail is known.
        playHintTv.setVisibility(View.GONE);
        playIv.setVisibility(View.GONE);
        contentTv.setVisibility(View.GONE);
        playIv.setOnClickListener(this);
        // The root layout is sized to this popup bitmap's pixel width and height, so the card
        // matches that image rather than the screen width.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.boss_popover_none);
        ViewGroup.LayoutParams linearParams = rootLayout.getLayoutParams();
        linearParams.height = b.getHeight();
        linearParams.width = b.getWidth();
        rootLayout.setLayoutParams(linearParams);
        // Lets long text content scroll inside the fixed-size card.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        ((GradientDrawable) likeTv.getBackground()).setColor(Color.parseColor(Constant.theme.themeColor));

        audioPlayerUtil = new AudioPlayerUtil();

        // Playback is stopped here however the dialog is closed; the opener is then notified
        // through onDismissDialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (audioPlayerUtil != null) {
                    audioPlayerUtil.stop();
                    audioPlayerUtil = null;
                }
                if (callBack != null) {
                    callBack.onDismissDialog();
                }
            }
        });

        // The detail is requested during construction, so the reply may land before or after
        // show().
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_tv:
                // 详情尚未加载完成时忽略点击
                if (bossSayModelDetail == null) {
                    break;
                }
                // isLike "0" means the user has already liked, so that case sends the unlike
                // request (2); any other value sends like (1).
                if (bossSayModelDetail.getIsLike().equals("0")) {
                    httpRequest(2);
                } else {
                    httpRequest(1);
                }
                break;
            case R.id.play_iv:
                // The hint text doubles as the play state: "点击收听" means idle, so a tap starts
                // playback; any other text means playing, so a tap stops it.
                if (playHintTv.getText().toString().trim().equals("点击收听")) {
                    playHintTv.setText("正在收听");
                    playIv.setImageResource(R.mipmap.boss_stop_none);
                    // Only the first voice attachment is played; the player controls are made
                    // visible only when at least one exists.
                    if (bossSayModelDetail != null && !Utils.listIsEmpty(bossSayModelDetail.getVoiceAttachment())) {
                        String path = bossSayModelDetail.getVoiceAttachment().get(0).getFullFilePath();
                        audioPlayerUtil.start(path, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playHintTv.setText("点击收听");
                                playIv.setImageResource(R.mipmap.boss_listen_none);
                                audioPlayerUtil.stop();
                            }
                        });
                    }
                } else {
                    playHintTv.setText("点击收听");
                    playIv.setImageResource(R.mipmap.boss_listen_none);
                    audioPlayerUtil.stop();
                }

                break;
        }
    }

    /**
     * Runs after every successful detail load, including the reload after a like change, so it
     * sets each view's state instead of assuming the initial one.
     */
    private void initDetailView() {
        if (bossSayModelDetail != null) {
            //设置内容
            if (!Utils.listIsEmpty(bossSayModelDetail.getVoiceAttachment())) {
                playHintTv.setVisibility(View.VISIBLE);
                playIv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setText(bossSayModelDetail.getContent());
                playHintTv.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
            }
            //设置点赞按钮
            if (bossSayModelDetail.getIsLike().equals("0")) {
                likeTv.setText("取消点赞");
            } else {
                likeTv.setText("点赞");
            }
            //设置头像
            ArrayList<String> imgList = new ArrayList<>();
            ArrayList<String> colorStrList = new ArrayList<>();
            List<Attachment> attachmentList = bossSayModelDetail.getHeadAttachment();
            // A head picture uses the first attachment's path and no colour; otherwise
            // Utils.getFirtName of the user name is paired with the entry's head colour.
            if (!Utils.listIsEmpty(attachmentList)) {
                imgList.add(attachmentList.get(0).getFullFilePath());
            } else {
                imgList.add(Utils.getFirtName(bossSayModelDetail.getUserName()));
                colorStrList.add(bossSayModelDetail.getHeadColor());
            }
            // imgList always holds exactly one item by this point, since both branches above add
            // one.
            if (!Utils.listIsEmpty(imgList)) {
                AvatarUtils.setAvatar(context, iconIv, 80, imgList, colorStrList);
            }
        }

    }

    /**
     * 网络请求：0 详情，1 点赞，2 取消点赞
     */
    public void httpRequest(int requestKey) {
        //老板说详情
        if (requestKey == 0) {
            // Detail request: on code "1" the reply's data.bossSayModel replaces
            // bossSayModelDetail and the views are refreshed. onReadSuccess fires for any code "1"
            // reply, even one without that object.
            paramsMap.put("bossSayId", bossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("bossSayModel"))) {
                                String bossSayModelStr = dataObject.get("bossSayModel").toString();
                                bossSayModelDetail = GsonUtils.stringToObject(bossSayModelStr, BossSayModel.class);
                                initDetailView();
                            }
                        }
                        if (callBack !=null){
                            callBack.onReadSuccess();
                        }
                    }

                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }
        //老板说点赞
        if (requestKey == 1) {
            // Like: on code "1" the server message is toasted and the detail is reloaded so the
            // label flips, which fires onReadSuccess again; then onLikeSuccess is called.
            paramsMap.put("bossSayId", bossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_LIKE_URL, paramsMap, new HttpClient.HttpCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                JsonObject jsonObject = GsonUtils.structureGson(json);
                                if (jsonObject.get("code").getAsString().equals("1")) {
                                    if (jsonObject.get("message") != null) {
                                        String message = jsonObject.get("message").getAsString();
                                        CustomToast.INSTANCE.showToast(context, message);
                                    }
                                    httpRequest(0);
                                    if (callBack != null) {
                                        callBack.onLikeSuccess();
                                    }
                                }

                            }

                            @Override
                            public void onFinish() {

                            }
                        }).sendPost(0, true);

        }
        //老板说取消点赞
        if (requestKey == 2) {
            // Unlike follows the same path against the cancel URL and reports through the same
            // onLikeSuccess.
            paramsMap.put("bossSayId", bossSayModel.getBossSayId());
            HttpClient.obtain(context, Constant.BOSS_SAY_CANCLE_LIKE_URL, paramsMap, new HttpClient.HttpCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    JsonObject jsonObject = GsonUtils.structureGson(json);
                                    if (jsonObject.get("code").getAsString().equals("1")) {
                                        if (jsonObject.get("message") != null) {
                                            String message = jsonObject.get("message").getAsString();
                                            CustomToast.INSTANCE.showToast(context, message);
                                        }
                                        httpRequest(0);
                                        if (callBack != null) {
                                            callBack.onLikeSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }).sendPost(0, true);

        }
    }

    /**
     * Implemented by whoever opens the dialog; onReadSuccess can arrive several times per dialog,
     * once for each detail load.
     */
    public interface CallBack {
        void onLikeSuccess();

        void onReadSuccess();

        void onDismissDialog();
    }


}
