/*
 * Provides the shared steps of the application-area tests. openMain logs in through LoginActivity
 * and builds MainActivity from the Intent that the login starts; openApplicationTab and
 * openLeaveList each go one screen deeper, and the detail helpers go on to FormDetailActivity.
 * Every step acts through views and then waits with idleUntil for the asynchronous backend
 * answers, so each screen has to be reached from the one before. The other members search view
 * trees (by text, for an EditText, by type) and read or patch the recorded backend's requests and
 * answers.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;

import org.robolectric.Robolectric;

/** Tests of the application area: they log in through LoginActivity and go on from the window it opens. */
public abstract class LoggedInTest extends AppTest {

    /** Opens the form "请假申请" from the application tree and waits for its first page. */
    protected FormListActivity openLeaveList() {
        MainActivity main = openApplicationTab();
        ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        // Page 1 of the data holds 2 rows, so that count means the first page has arrived.
        idleUntil(() -> list.findViewById(R.id.show_list) != null && ((android.widget.ListView) list.findViewById(R.id.show_list)).getCount() == 2);
        return list;
    }

    /** The Intent with which the form list "请假申请" opens the record of the row at this position. */
    protected Intent detailIntent(int row) {
        FormListActivity list = openLeaveList();
        android.widget.ListView rows = list.findViewById(R.id.show_list);
        // Rows built by getView carry the list's click handler, so clicking one makes the list
        // request the detail without any layout pass.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.content_layout).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity can be read only once.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Starts the detail with the Intent and waits for the record. */
    protected static FormDetailActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume with the given Intent, as a
        // real launch would.
        FormDetailActivity detail = Robolectric.buildActivity(FormDetailActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView fields = detail.findViewById(R.id.detail_listview);
        // The record counts as shown once the RecyclerView has an adapter with at least one item.
        idleUntil(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() > 0);
        return detail;
    }

    protected FormDetailActivity openLeaveDetail(int row) {
        return start(detailIntent(row));
    }

    /** Picks the operation in the detail's more menu. */
    protected static void operate(FormDetailActivity detail, String operation) {
        detail.findViewById(R.id.filter_iv).performClick();
        chooseInPopup(R.id.lv_pop, operation);
    }

    /** Answers the endpoint with this JSON for this test (AppTest lets the data files answer again at the next). */
    protected void answer(String endpoint, String json) {
        // The answer is registered with the recorded backend and replaces the data file's answer
        // for this endpoint.
        backend.answer(endpoint, json);
    }

    /** The data file of the endpoint with one key of its "data" object changed. */
    protected static String dataWith(String endpoint, String key, String value) throws java.io.IOException {
        // Reads stubs/backend/data/<endpoint>.json relative to the working directory. For example,
        // dataWith("formInitList", "isTree", "0") returns that file with data.isTree set to "0",
        // whether the key existed before or not.
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                new java.io.File("stubs/backend/data", endpoint + ".json").toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        json.getAsJsonObject("data").addProperty(key, value);
        return json.toString();
    }

    /** Logs in as the stand-in's account and returns the main window the login opened. */
    protected MainActivity openMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        // The login answers asynchronously, so peek waits for the started Intent without taking
        // it, and the last line takes it.
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Opens the application tab of the main window and waits for its tree. */
    protected MainActivity openApplicationTab() {
        MainActivity main = openMain();
        // The second bottom tab is the application tab; its tree grid fills after the preview
        // request is answered.
        main.findViewById(R.id.two_layout).performClick();
        idleUntil(() -> main.schemeTreeFragment.getView() != null
                && ((android.widget.GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).getCount() > 0);
        return main;
    }

    /** The jsonStr parameter of the last request to the endpoint. */
    protected static com.google.gson.JsonObject jsonStr(String endpoint) {
        // Parses the request's jsonStr parameter, the JSON body these endpoints take, so callers
        // can check single fields.
        return com.google.gson.JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    /** Clicks the first view showing this text in the latest dialog (the app's alerts are built in code). */
    protected static void clickInLatestDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails when no dialog was shown and also when nothing in it shows exactly this text.
        if (dialog == null || !clickText(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the latest dialog");
        }
        // Idling the main looper runs what the click posted, such as closing the dialog or sending
        // its request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first for an exact text match, clicks the first match it finds and returns
     * that click's result; nothing after the first match is visited.
     */
    protected static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the row showing this text in the list of the latest popup window (a "more" menu, a sort list...). */
    protected static void chooseInPopup(int listId, String text) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = popup.getContentView().findViewById(listId);
        // Rows are built through the adapter, so their texts can be checked even when the list has
        // not been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (textsOf(row).contains(text)) {
                // Position and id are both i, as the app's item listeners read them.
                list.performItemClick(row, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the popup");
    }

    /** The texts of every TextView under the view, in order. */
    protected static java.util.List<String> textsOf(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first EditText found depth first, or null when there is none.
     */
    protected static android.widget.EditText firstEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the activity that the given activity asked for, the way Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the Intent it did get, which is null when the activity started nothing.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first view of the type under the view, depth first, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
