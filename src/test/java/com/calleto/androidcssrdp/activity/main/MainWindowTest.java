package com.calleto.androidcssrdp.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseContainerLinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Base of the main window's tests: logs in as the user does and opens the MainActivity the login starts. */
public abstract class MainWindowTest extends AppTest {

    /** The main window of the test, to take it through the lifecycle (back from another screen). */
    protected ActivityController<MainActivity> mainWindow;

    /** Logs in and opens the main window, on a device where the app may use the location (weather block). */
    protected MainActivity openMain() {
        mainWindow = Robolectric.buildActivity(MainActivity.class, login()).setup();
        return mainWindow.get();
    }

    /** Logs in through the login screen; returns the intent it opens the main window with. */
    protected static Intent login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        return nextStarted(login);
    }

    /** Opens the main window and waits until the home page shows the last of its blocks. */
    protected MainActivity openHome() {
        MainActivity main = openMain();
        idleUntil(() -> texts(main.findViewById(R.id.replace_layout)).contains("项目名称"));
        return main;
    }

    /** Starts the screen the intent names, as the system would. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity the screen started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The texts of the shown text views under the view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view == null || !view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The views of the type under the view, in layout order. */
    protected static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown text view with exactly this text under the view. */
    protected static TextView text(View view, String text) {
        for (TextView textView : find(view, TextView.class)) {
            if (textView.isShown() && text.equals(textView.getText().toString())) {
                return textView;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /** The first home block of the type on the screen. */
    protected static <T extends View> T block(Activity screen, Class<T> type) {
        return find(screen.findViewById(R.id.replace_layout), type).get(0);
    }

    /** The "更多" of the container that holds the block. */
    protected static View more(View block) {
        View container = block;
        while (!(container instanceof HomeBaseContainerLinearLayout)) {
            container = (View) container.getParent();
        }
        return container.findViewById(R.id.more_tv);
    }

    /** Taps the view as a finger would: the nearest view (it or a parent) that handles clicks gets it. */
    protected static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the grid's cell at from onto the cell at to, as a finger does: press, hold, move, lift. */
    protected static void drag(GridView grid, int from, int to) {
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                start.getLeft() + start.getWidth() / 2f, start.getTop() + start.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        float x = end.getLeft() + end.getWidth() / 2f;
        float y = end.getTop() + end.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Lets the next frames run (layout and short animations). */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** How many requests the endpoint got so far. */
    protected static int count(String endpoint) {
        int n = 0;
        for (BackendServer.Request request : backend.requests()) {
            n += request.endpoint.equals(endpoint) ? 1 : 0;
        }
        return n;
    }

    /** The jsonStr of the last request of a home block. */
    protected static String lastBlockRequest(String homeBlockId) {
        List<BackendServer.Request> all = backend.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            String jsonStr = all.get(i).params.get("jsonStr");
            if (all.get(i).endpoint.equals("homeDataInit") && jsonStr != null
                    && jsonStr.contains("\"homeBlockId\":\"" + homeBlockId + "\"")) {
                return jsonStr;
            }
        }
        return null;
    }
}
