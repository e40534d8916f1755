package com.calleto.androidcssrdp.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calleto.androidcssrdp.R;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Base of the main window's tests: logs in as the user does and opens the MainActivity the login starts. */
public abstract class MainWindowTest extends AppTest {

    protected ActivityController<MainActivity> mainController;

    protected MainActivity openMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        return mainController.get();
    }

    /** The activity the screen started last, waiting for it; null when it started none in time. */
    protected static Intent nextStarted(android.app.Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
