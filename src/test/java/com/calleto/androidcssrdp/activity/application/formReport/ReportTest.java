package com.calleto.androidcssrdp.activity.application.formReport;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the report and business-flow tests: the user logs in through the login screen first. */
public abstract class ReportTest extends AppTest {

    @Before
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
    }
}
