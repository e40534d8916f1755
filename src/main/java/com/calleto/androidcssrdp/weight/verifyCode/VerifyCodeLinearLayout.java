/*
 * Shows a code input with a request button and controls when that button can be used: only while
 * the screen has set state 0 and no countdown is running. A tap checks the optional phone number,
 * calls the listener, then starts a 60-second CountDownTimer that greys the button and shows the
 * seconds left. refreshButton combines the two flags, state and isCounting, to set the button's
 * enabled flag, label and colour. Detaching cancels the timer and restores the first label.
 */
package com.calleto.androidcssrdp.weight.verifyCode;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.star.dialog.CustomToast;

/**
 * Verification code row: an input for the code and a "获取验证码" button. The button is usable in
 * state 0 (the screen sets it once the phone number is complete) and greyed in state 1. A tap asks
 * the screen to send the code and counts down 60 seconds before the next request.
 */
public class VerifyCodeLinearLayout extends LinearLayout {
    public static final int STATE_ENABLED = 0;
    public static final int STATE_DISABLED = 1;
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private Context mContext;
    private TextView keyTv;
    private EditText codeEt;
    private TextView getCodeTv;
    private VerifyCodeOnClickLinstener verifyCodeOnClickLinstener;
    private CountDownTimer countDownTimer;
    /**
     * Starts disabled; the constructor's changeState call applies this to the button.
     */
    private int state = STATE_DISABLED;
    private boolean isCounting = false;
    /** The number the code goes to; null when the screen does not pass one. */
    private String phoneNumber;

    public VerifyCodeLinearLayout(Context context) {
        this(context, true);
    }

    /**
     * @param isShowKey whether the "验证码" label is shown before the input
     */
    public VerifyCodeLinearLayout(Context context, boolean isShowKey) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.weight_verify_code, this, true);
        keyTv = findViewById(R.id.key_tv);
        codeEt = findViewById(R.id.code_et);
        getCodeTv = findViewById(R.id.get_code_tv);
        keyTv.setVisibility(isShowKey ? VISIBLE : GONE);
        getCodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCodeClick();
            }
        });
        changeState(STATE_DISABLED);
    }

    private void onGetCodeClick() {
        // Ignores a tap during a countdown or while disabled, in addition to the button's own
        // enabled flag.
        if (isCounting || state != STATE_ENABLED) {
            return;
        }
        // The length check runs only when a number was given; null skips it. For example, "
        // 1380013800 " trims to 10 characters and shows the toast, with no request and no
        // countdown.
        if (phoneNumber != null && phoneNumber.trim().length() != 11) {
            CustomToast.INSTANCE.showToast(mContext, "请输入正确的手机号");
            return;
        }
        // Without a listener nothing is sent, yet the countdown still starts.
        if (verifyCodeOnClickLinstener != null) {
            verifyCodeOnClickLinstener.verifyCodeOnClick();
        }
        startCountDown();
        codeEt.requestFocus();
    }

    private void startCountDown() {
        // isCounting is set before refreshButton so the button greys at once, before the first
        // tick.
        isCounting = true;
        refreshButton();
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the time left up to whole seconds: 59001 ms gives (59001 + 999) / 1000 =
                // 60, and 58999 ms gives 59.
                getCodeTv.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                isCounting = false;
                // The text is set before refreshButton, so its empty-text check leaves "重新获取" in
                // place.
                getCodeTv.setText("重新获取");
                refreshButton();
            }
        }.start();
    }

    /**
     * 0 makes the button usable, 1 greys it. A running countdown is not interrupted; the state
     * applies when it ends.
     */
    public void changeState(int state) {
        this.state = state;
        refreshButton();
    }

    private void refreshButton() {
        // Any state other than STATE_ENABLED counts as disabled.
        boolean enabled = state == STATE_ENABLED && !isCounting;
        getCodeTv.setEnabled(enabled);
        // Fills in the first label only when the button has no text, so "重新获取" after a countdown
        // survives later state changes.
        if (!isCounting && getCodeTv.getText().length() == 0) {
            getCodeTv.setText("获取验证码");
        }
        int color;
        if (enabled) {
            try {
                // A theme colour string that Color.parseColor cannot read falls back to the fixed
                // colour below.
                color = Color.parseColor(Constant.theme.themeColor);
            } catch (IllegalArgumentException e) {
                color = Color.parseColor("#2D8CF0");
            }
        } else {
            color = Color.parseColor("#999999");
        }
        getCodeTv.setTextColor(color);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The trimmed code typed in. */
    public String getmText() {
        return codeEt.getText().toString().trim();
    }

    public void setVerifyCodeOnClickLinstener(VerifyCodeOnClickLinstener verifyCodeOnClickLinstener) {
        this.verifyCodeOnClickLinstener = verifyCodeOnClickLinstener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from writing to a view that has left the window. The flags and
        // label are reset so the button is usable again after reattaching, if state is still 0.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isCounting = false;
        getCodeTv.setText("获取验证码");
        refreshButton();
    }

    public interface VerifyCodeOnClickLinstener {
        void verifyCodeOnClick();
    }
}
