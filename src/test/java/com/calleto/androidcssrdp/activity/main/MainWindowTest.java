/*
 * Shared helpers for tests that start in the main window: they log in through the real login
 * screen and open the main window with the intent the login started. Other helpers find, tap and
 * drag views by their shown text or type. Request checks read the backend's request record: the
 * last request of an endpoint, a count, or the newest match after a mark, which must be taken
 * before the action it checks. Most helpers idle the main looper or wait on a condition, since
 * screens fill only after the backend answers.
 */
package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseContainerLinearLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Base of the tests that start in the main window: logs in through the login screen and opens the
 * main window with the Intent the login sent.
 */
public abstract class MainWindowTest extends AppTest {
    /**
     * Controller of the main window opened last, so tests can drive its lifecycle, e.g. pause and
     * resume it to make it reload; null until openMain runs.
     */
    protected ActivityController<MainActivity> mainController;

    /** Logs in and opens the main window, on a device where the app may use the location (weather block). */
    protected MainActivity openMain() {
        // setup takes the activity from create through resume and makes it visible, so the first
        // requests are already under way when this returns.
        mainController = Robolectric.buildActivity(MainActivity.class, login()).setup();
        return mainController.get();
    }

    /** The activity the screen started last, waiting for it; null when it started none in time. */
    protected static Intent nextStarted(android.app.Activity activity) {
        // Peeking waits without consuming; getNextStartedActivity then removes the intent, so the
        // next call sees the start after it.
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
        // The row is found by its label inside function_layout and clicked through its nearest
        // ancestor that has a listener.
        click(main.aboutMeFragment.getView().findViewById(R.id.function_layout), function);
        return next(main, type);
    }

    /** Taps the bottom tab with this label; its fragment shows. */
    protected static void tab(MainActivity main, String label) {
        // Each bottom tab's layout is searched for the label; only a visible view with exactly
        // that text matches.
        int[] tabs = {R.id.one_layout, R.id.two_layout, R.id.three_layout, R.id.four_layout};
        for (int id : tabs) {
            if (find(main.findViewById(id), label) != null) {
                main.findViewById(id).performClick();
                // Idling lets the fragment switch run before the caller checks curFragment.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The next screen the activity started, built and shown with the Intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is consumed here, so next works once per start; the class check fails at once
        // if the screen started a different one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of the list's adapter now (the view's own count follows only after a layout). */
    protected static int rows(AdapterView<?> list) {
        // A list with no adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Where the backend's record of requests ends now, for {@link #sentAfter}. */
    protected static int mark() {
        // The size is the index the next request will take, so sentAfter looks only at requests
        // from here on.
        return backend.requests().size();
    }

    /** Waits until the app sends to the endpoint after the mark, and returns that request. */
    protected static BackendServer.Request sentAfter(int mark, String endpoint) {
        // A one-element array lets the lambda hand its match out, since a lambda can only capture
        // effectively final locals.
        BackendServer.Request[] found = new BackendServer.Request[1];
        idleUntil(() -> {
            List<BackendServer.Request> all = backend.requests();
            // The search goes from the newest request down to the mark, so the latest match wins;
            // with mark 5 and requests 0 to 7, only 7, 6 and 5 are looked at.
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
        // The jsonStr parameter of the endpoint's last request is parsed as an object.
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    /** Taps the shown view whose text is this one, e.g. a dialog button. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Text views inside a row often have no listener, so the search climbs to the first
        // ancestor that has one; if none has, the topmost view gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search for the view showing exactly this text. A view that is not VISIBLE hides
     * its whole subtree, so texts in collapsed parts never match; null when nothing matches.
     */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the string with the CharSequence the view holds, without
        // converting it.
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

    /** Logs in through the login screen; returns the intent it opens the main window with. */
    protected static Intent login() {
        // The location permissions are granted before login, so the main window it leads to can
        // read the location for the weather block.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login answers asynchronously; nextStarted waits until it starts the main window and
        // returns that intent.
        return nextStarted(login);
    }

    /** Opens the main window and waits until the home page shows the last of its blocks. */
    protected MainActivity openHome() {
        MainActivity main = openMain();
        // The last block shows this text, so once it appears every block has rendered.
        idleUntil(() -> texts(main.findViewById(R.id.replace_layout)).contains("项目名称"));
        return main;
    }

    /** Starts the screen the intent names, as the system would. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The texts of the shown text views under the view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view or one with a hidden ancestor gives an empty string; isShown checks the
        // ancestors too, unlike find by text.
        if (view == null || !view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            // Two text views showing A and B give "A|B|", so a test can match a whole text by
            // adding the bar after it.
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
        // The root goes in first, then its children depth-first, so index 0 is the first match in
        // layout order; hidden views are included.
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
            // A view hidden by its parent is skipped even when its text matches.
            if (textView.isShown() && text.equals(textView.getText().toString())) {
                return textView;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /** The first home block of the type on the screen. */
    protected static <T extends View> T block(Activity screen, Class<T> type) {
        // Only views under replace_layout are searched, and get(0) throws when the home page has
        // no such block.
        return find(screen.findViewById(R.id.replace_layout), type).get(0);
    }

    /** The "更多" of the container that holds the block. */
    protected static View more(View block) {
        View container = block;
        // The parents are climbed until the home block container, whose own more_tv belongs to
        // this block.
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
        // Idling afterwards runs what the click posted, such as a dialog, a started screen or a
        // fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the grid's cell at from onto the cell at to, as a finger does: press, hold, move, lift. */
    protected static void drag(GridView grid, int from, int to) {
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        // Every event of the gesture shares the press's down time.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                start.getLeft() + start.getWidth() / 2f, start.getTop() + start.getHeight() / 2f, 0));
        // Holding 200 ms past the long-press timeout lets the grid start its drag before the move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        float x = end.getLeft() + end.getWidth() / 2f;
        float y = end.getTop() + end.getHeight() / 2f;
        // The move goes straight to the target cell's centre, so the grid sees a single move
        // before the lift.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** Lets the next frames run (layout and short animations). */
    protected static void frames() {
        // 500 ms of main-looper time lets layout and short animations run.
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
        // The search starts from the newest request, so after a refresh the block's latest request
        // is returned; the substring match expects the homeBlockId key written with no spaces.
        List<BackendServer.Request> all = backend.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            String jsonStr = all.get(i).params.get("jsonStr");
            if (all.get(i).endpoint.equals("homeDataInit") && jsonStr != null
                    && jsonStr.contains("\"homeBlockId\":\"" + homeBlockId + "\"")) {
                return jsonStr;
            }
        }
        // null when no homeDataInit request named that block.
        return null;
    }
}
