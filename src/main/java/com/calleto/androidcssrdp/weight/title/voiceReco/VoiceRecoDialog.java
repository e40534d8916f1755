/*
 * The dialog creates an "asr" EventManager in onCreate and registers itself as its listener.
 * Pressing the speak button calls start(), which runs AutoCheck in the background and then sends
 * asr.start. Releasing the button calls stop(). The recogniser answers through onEvent: each
 * partial result replaces resultStr and is posted to resultTv, and the finish event ends
 * listening. isListening is shared by start, stop, onEvent and dismiss, so at most one stop or
 * cancel is sent for each start. Confirming reads the shown text, not resultStr.
 */
package com.calleto.androidcssrdp.weight.title.voiceReco;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.voiceReco.util.AutoCheck;
import com.calleto.androidcssrdp.weight.title.voiceReco.util.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Voice input dialog of a form field: hold the button and speak, the recognised text shows as it
 * comes in, and "确定" hands it to the PopRecoListener.
 */
public class VoiceRecoDialog extends Dialog implements EventListener {
    private static final String TAG = "VoiceRecoDialog";

    /**
     * Kept for creating the EventManager and the AutoCheck in start().
     */
    private Context mContext;
    private ElementModel elementModel;
    private PopRecoListener popRecoListener;
    private EventManager asr;

    private TextView titleTv, resultTv, speakTv, cancelTv, sureTv;
    /** Text recognised so far; each partial or final result replaces it. */
    private String resultStr = "";
    /**
     * Set in start(). Cleared by stop(), by the finish event or by dismiss(), whichever comes
     * first.
     */
    private boolean isListening = false;

    public VoiceRecoDialog(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice_reco);
        Window window = getWindow();
        if (window != null) {
            // Docks the dialog at the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        titleTv = findViewById(R.id.title_tv);
        resultTv = findViewById(R.id.result_tv);
        speakTv = findViewById(R.id.speak_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        sureTv = findViewById(R.id.sure_tv);

        String title = "语音输入";
        // Shows the field's name in the title when the ElementModel has one; otherwise only the
        // plain title.
        if (elementModel != null && !Utils.stringIsEmpty(elementModel.getElementCnName())) {
            title = "语音输入：" + elementModel.getElementCnName();
        }
        titleTv.setText(title);
        resultTv.setText("");
        resultTv.setHint("按住下方按钮说话");

        // Created only in onCreate, so the speak button can work only after the dialog has been
        // shown.
        asr = EventManagerFactory.create(mContext, "asr");
        asr.registerListener(this);

        speakTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action, including ACTION_DOWN, keeps this view
                // receiving the rest of the gesture, so the release reaches stop().
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start();
                        speakTv.setText("松开 结束");
                        return true;
                    case MotionEvent.ACTION_UP:
                    // Treats a cancelled gesture like a release, so recognition also stops when a
                    // parent takes the touch.
                    case MotionEvent.ACTION_CANCEL:
                        stop();
                        speakTv.setText("按住 说话");
                        return true;
                    default:
                        return true;
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only result skips the listener, but the dialog still
                // closes.
                String result = resultTv.getText().toString().trim();
                if (popRecoListener != null && !result.isEmpty()) {
                    popRecoListener.popReco(result);
                }
                dismiss();
            }
        });
    }

    private void start() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The same map is checked by AutoCheck, which copies it, and is then sent as JSON with
        // asr.start.
        params.put("accept-audio-volume", false);
        // Problems are only logged; the recogniser reports its own errors through asr.finish.
        new AutoCheck(mContext, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AutoCheck.MSG_CHECK_DONE) {
                    String message = ((AutoCheck) msg.obj).obtainErrorMessage();
                    if (!message.isEmpty()) {
                        Logger.error(TAG, message);
                    }
                }
            }
        }, false).checkAsr(params);
        // Set before asr.start is sent, so a release right after the press still sends asr.stop.
        isListening = true;
        asr.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
    }

    private void stop() {
        if (isListening) {
            isListening = false;
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Each partial event carries the whole text recognised so far. For example, "hel" and then
        // "hello" leave "hello" shown, not "helhello".
        if ("asr.partial".equals(name) && params != null && !params.isEmpty()) {
            String text = firstResult(params);
            if (text != null) {
                resultStr = text;
                showResult();
            }
        } else if ("asr.finish".equals(name) && params != null && !params.isEmpty()) {
            JsonObject object = JsonParser.parseString(params).getAsJsonObject();
            // A non-zero error is only logged. The text shown stays at the last partial result,
            // and confirming can still deliver it.
            if (object.has("error") && object.get("error").getAsInt() != 0) {
                String desc = object.has("desc") ? object.get("desc").getAsString() : "识别失败";
                Logger.error(TAG, desc);
            }
            // Cleared even on error, so a later release or dismiss sends no further stop or
            // cancel.
            isListening = false;
        }
    }

    /**
     * The first entry of results_recognition, or null when there is none.
     */
    private String firstResult(String params) {
        // Parses the event JSON. {"results_recognition":["hello","hallo"]} gives "hello"; a
        // missing, non-array or empty field gives null, and onEvent then keeps the old text.
        JsonObject object = JsonParser.parseString(params).getAsJsonObject();
        JsonElement results = object.get("results_recognition");
        if (results == null || !results.isJsonArray()) {
            return null;
        }
        JsonArray array = results.getAsJsonArray();
        return array.size() == 0 ? null : array.get(0).getAsString();
    }

    private void showResult() {
        if (resultTv != null) {
            // Posting runs the update on the view's UI thread, whichever thread onEvent was called
            // on.
            resultTv.post(new Runnable() {
                @Override
                public void run() {
                    // resultStr is read when the post runs, so if several posts are queued, each
                    // shows the newest text.
                    resultTv.setText(resultStr);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Sends cancel rather than stop, which drops a recognition still running when the dialog
        // closes.
        if (asr != null && isListening) {
            isListening = false;
            asr.send("asr.cancel", null, null, 0, 0);
        }
        super.dismiss();
    }

    /**
     * May be set before or after show. Without a listener, confirming only closes the dialog.
     */
    public void setPopRecoListener(PopRecoListener popRecoListener) {
        this.popRecoListener = popRecoListener;
    }

    public interface PopRecoListener {
        void popReco(String result);
    }
}
