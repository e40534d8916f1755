package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

/**
 * Base of the tests that start in the main window: logs in through the login screen and opens the
 * main window with the Intent the login sent.
 */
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

    protected MainActivity logIn() {
        return openMain();
    }

    /** Logs in and opens this function of the me tab, as its row there starts it. */
    protected <T extends Activity> T fromMeTab(String function, Class<T> type) {
        MainActivity main = logIn();
        tab(main, "我的");
        click(main.aboutMeFragment.getView().findViewById(R.id.function_layout), function);
        return next(main, type);
    }

    /** Taps the bottom tab with this label; its fragment shows. */
    protected static void tab(MainActivity main, String label) {
        int[] tabs = {R.id.one_layout, R.id.two_layout, R.id.three_layout, R.id.four_layout};
        for (int id : tabs) {
            if (find(main.findViewById(id), label) != null) {
                main.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The next screen the activity started, built and shown with the Intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of the list's adapter now (the view's own count follows only after a layout). */
    protected static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Where the backend's record of requests ends now, for {@link #sentAfter}. */
    protected static int mark() {
        return backend.requests().size();
    }

    /** Waits until the app sends to the endpoint after the mark, and returns that request. */
    protected static BackendServer.Request sentAfter(int mark, String endpoint) {
        BackendServer.Request[] found = new BackendServer.Request[1];
        idleUntil(() -> {
            List<BackendServer.Request> all = backend.requests();
            for (int i = all.size() - 1; i >= mark; i--) {
                if (all.get(i).endpoint.equals(endpoint)) {
                    found[0] = all.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The jsonStr the app last sent to the endpoint, as a JSON object. */
    protected static JsonObject sentJson(String endpoint) {
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    /** Taps the shown view whose text is this one, e.g. a dialog button. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
