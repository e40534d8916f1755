/*
 * Shared base for me-area screen tests that need a session and an entry Intent. Before each test
 * it logs in through the login screen. Helpers then build the Intent a starter would send, from
 * either the main window's "+" menu or the application tree, by answering the endpoint that feeds
 * that starter and tapping its item. Answers set through answer() are recorded and reset after
 * each test, so a canned reply does not reach the next test. The other helpers read and tap list
 * rows and dialog text, and build the next started screen.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.SchemeTreeMoreActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainMoreMenuDialog;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.entity.GroupTreeModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests of the me-area screens that the "+" menu, home blocks, the application tree or
 * a list start: logs in through the login screen, and gives the Intent a starter sends.
 */
public abstract class EntryTest extends AppTest {

    /**
     * Runs before every test. It waits only until the login screen starts its next screen and does
     * not build that screen, so each test builds whichever screen it needs.
     */
    @Before
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /**
     * Holds the endpoints answered by the current test. JUnit creates a new instance for each
     * test, so the list starts empty every time. An endpoint answered twice is listed twice and
     * reset twice.
     */
    private final List<String> answered = new ArrayList<>();

    /** Answers the endpoint with this JSON for this test only. */
    protected void answer(String endpoint, String json) {
        answered.add(endpoint);
        backend.answer(endpoint, json);
    }

    @After
    public void dropAnswers() {
        for (String endpoint : answered) {
            backend.answer(endpoint, null);
        }
    }

    /** The Intent the main window's "+" menu sends for its quick entry model/operation. */
    protected Intent plusEntry(String model, String operation, String showName) {
        // The answer holds exactly one quick entry, with id q1, so the tapped menu item takes its
        // model, operation and name from the arguments.
        answer("homeMoreData", "{\"code\":\"1\",\"data\":{\"quickEntryList\":[{\"id\":\"q1\",\"model\":\""
                + model + "\",\"operation\":\"" + operation + "\",\"showName\":\"" + showName + "\"}]}}");
        // A new main window is built. Clicking more_iv shows the menu dialog, which is read back
        // through the static MainMoreMenuDialog.dialog field.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_iv).performClick();
        MainMoreMenuDialog dialog = (MainMoreMenuDialog) MainMoreMenuDialog.dialog;
        GridView menu = dialog.findViewById(R.id.menu_gv);
        // Only one entry is answered, yet the wait is for two grid items, so the grid holds one
        // item beyond the answer; the tap is on position 0.
        idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        menu.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the Intent from the main window's queue, and it returns
        // null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The Intent the application tree sends for an item with this F_BillId, inside a group ("更多" level). */
    protected Intent appTreeEntry(String billId, String fullName) {
        // The single answered item has F_ParentId g1, which matches the group built below, so it
        // is listed under that group. Its F_BillType is empty.
        answer("applicationThreeTree", "{\"code\":\"1\",\"data\":{\"treeText\":[{\"F_ModuleId\":\"m9\",\"F_ParentId\":\"g1\","
                + "\"F_BillId\":\"" + billId + "\",\"F_BillType\":\"\",\"F_FullName\":\"" + fullName + "\"}]}}");
        GroupTreeModel group = new GroupTreeModel();
        group.F_ModuleId = "g1";
        group.F_FullName = "办公";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SchemeTreeMoreActivity.class);
        open.putExtra("groupTreeModel", group);
        SchemeTreeMoreActivity tree = Robolectric.buildActivity(SchemeTreeMoreActivity.class, open).setup().get();
        // The grid, its adapter and its single item may each be missing at first, so all three are
        // checked on every wait round.
        idleUntil(() -> tree.findViewById(R.id.recyclerview) != null
                && ((GridView) tree.findViewById(R.id.recyclerview)).getAdapter() != null
                && ((GridView) tree.findViewById(R.id.recyclerview)).getAdapter().getCount() == 1);
        ((GridView) tree.findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        return shadowOf(tree).getNextStartedActivity();
    }

    /** Taps the child view of a list row, as the row's adapter binds it. */
    protected static void clickRow(ListView list, int position, int childId) {
        // getView with a null convertView builds a new row from the adapter, so no layout pass is
        // needed. The tap goes to that new view, so only listeners the adapter binds in getView
        // run.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(childId).performClick();
    }

    /** The text of a view of a list row. */
    protected static String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Taps the button with this text in the dialog shown last. */
    protected static void clickInLatestDialog(String text) {
        // Fails with a message naming the text when the latest dialog has no view whose whole text
        // equals it. If no dialog has been shown, getLatestDialog gives null and a
        // NullPointerException follows.
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
    }

    /** Whether the dialog shown last holds this text. */
    protected static boolean findDialogText(String text) {
        // Unlike clickInLatestDialog, returns false instead of failing when no dialog has been
        // shown.
        return ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose full text equals
     * text, or null. A partial match does not count.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen the activity started, built and shown with the Intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes and removes the oldest queued start. If nothing was started, the Intent is null
        // and getComponent throws. The class is checked before setup runs create, start and
        // resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
