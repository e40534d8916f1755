/*
 * Chooses the first screen from a stored flag. onCreate fixes the orientation (landscape on pads,
 * portrait elsewhere), inflates and binds the views, then either shows the agreement row or
 * schedules toLogin on the handler. In the agreement row, the two links open ServiceActivity or
 * PrivacyActivity on top of the splash without closing it. Ticking the box clears the flag and
 * replaces the splash with WelcomeActivity. The handler and toLogin are shared by onCreate and
 * onDestroy, so leaving the splash before the delay ends cancels the pending move to the login.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.constant.Theme;

/**
 * The launcher. On the first start it asks the user to accept the service agreement and the
 * privacy policy (agree_tv links to both); ticking agree_chk stores the acceptance and opens the
 * intro pages (WelcomeActivity), which lead to the login. Later starts skip the question and open
 * the login after a short pause.
 */
public class SplashScreenActivity extends Activity {
    /**
     * Flag in the "ISFIRST" preferences: it reads true until the agreement is accepted.
     */
    public static final String AGREEMENT_FIRST = "agreement_first";
    /**
     * Delay in milliseconds before a returning user is sent to the login, here one second.
     */
    private static final long SPLASH_DELAY = 1000;

    @BindView(R.id.agree_chk)
    CheckBox agreeChk;
    @BindView(R.id.agree_tv)
    TextView agreeTv;
    @BindView(R.id.chk_layout)
    LinearLayout chkLayout;

    private SharedPreferencesUtils preferences;
    /**
     * Created while the activity is built on the main thread, so it posts toLogin to the main
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Kept in a field so that onDestroy can remove exactly this callback.
     */
    private final Runnable toLogin = new Runnable() {
        @Override
        public void run() {
            startNext(LoginActivity.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Theme.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash_screen);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        preferences = new SharedPreferencesUtils(this);

        // True means the agreement is still unanswered. The row stays visible and nothing is
        // scheduled, so the splash waits for the tick instead of moving on by itself.
        if (preferences.fetchSharedPreferences(AGREEMENT_FIRST)) {
            chkLayout.setVisibility(View.VISIBLE);
            initAgreement();
        } else {
            chkLayout.setVisibility(View.GONE);
            handler.postDelayed(toLogin, SPLASH_DELAY);
        }
    }

    /**
     * The two titles in agree_tv open their texts; ticking the box accepts both.
     */
    private void initAgreement() {
        String service = "《服务协议》";
        String privacy = "《隐私政策》";
        String text = "我已阅读并同意" + service + "和" + privacy;
        SpannableString spannable = new SpannableString(text);
        // Each title occurs once, so indexOf gives its exact start. The prefix has 7 characters
        // and each title has 6, so the service link covers 7 to 13 and the privacy link covers 14
        // to 20, after the single connecting character.
        int serviceStart = text.indexOf(service);
        int privacyStart = text.indexOf(privacy);
        spannable.setSpan(new AgreementSpan(ServiceActivity.class), serviceStart, serviceStart + service.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreementSpan(PrivacyActivity.class), privacyStart, privacyStart + privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTv.setText(spannable);
        // Without LinkMovementMethod the spans are drawn but never receive taps.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the coloured background the TextView otherwise paints over a link while it is
        // pressed.
        agreeTv.setHighlightColor(Color.TRANSPARENT);

        // Reset before the listener is attached, so this call fires no callback and only a real
        // tick by the user counts.
        agreeChk.setChecked(false);
        agreeChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking does nothing; acceptance happens only on the tick.
                if (isChecked) {
                    // Stored before leaving, so the next start takes the delayed-login path.
                    preferences.storageSharedPreferences(AGREEMENT_FIRST, false);
                    startNext(WelcomeActivity.class);
                }
            }
        });
    }

    /**
     * finish takes the splash off the back stack, so Back on the next screen does not return to
     * it.
     */
    private void startNext(Class<?> next) {
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a toLogin that is still pending, so a splash closed within the delay does not
        // start the login afterwards.
        handler.removeCallbacks(toLogin);
    }

    /**
     * A link in the agreement sentence, in the theme colour, opening one agreement screen.
     */
    private class AgreementSpan extends ClickableSpan {
        private final Class<?> target;

        AgreementSpan(Class<?> target) {
            this.target = target;
        }

        @Override
        public void onClick(View widget) {
            // Started without finish, so Back from the agreement text returns to this splash and
            // its unticked box.
            startActivity(new Intent(SplashScreenActivity.this, target));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Color.parseColor throws IllegalArgumentException if themeColor is not a colour
            // string it accepts.
            ds.setColor(Color.parseColor(Constant.theme.themeColor));
            ds.setUnderlineText(false);
        }
    }
}
