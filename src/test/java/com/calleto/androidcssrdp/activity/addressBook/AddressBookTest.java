/*
 * Gives each address-book test a logged-in main window. The @Before login waits for the screen the
 * login starts, builds MainActivity from that Intent and opens the tab. The helpers then drive
 * screens as a user would: they read rows and dialogs through their adapters and view trees, count
 * the requests the shared server records, and supply a contacts provider of fixed rows and runtime
 * permissions. next consumes started Intents in order, so a test that peeks must still call next
 * for the same screen.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Base of the address-book tests: logs in (the account has chat rights, isImPermission "0") and
 * opens the address-book tab of the main window the login starts.
 */
public abstract class AddressBookTest extends AppTest {
    protected ActivityController<MainActivity> mainWindow;
    protected MainActivity main;

    @Before
    public void openAddressBook() {
        NimUIKit.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.password_et)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // The login answer arrives on another thread; idleUntil pumps the looper until an activity
        // start is queued, and peek leaves it for the next line.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Building from the started Intent hands MainActivity the extras the login put into it.
        mainWindow = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        main = mainWindow.get();
        main.findViewById(R.id.three_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user comes back to the main window from a screen on top of it. */
    protected void backToMain() {
        // Runs onRestart, onStart and onResume again, so a test can see what the main window does
        // on return, such as requesting the external contacts list again.
        mainWindow.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the endpoint with this JSON for this test only (AppTest drops the answers before each test). */
    protected static void answer(String endpoint, String json) {
        backend.answer(endpoint, json);
    }

    /** How many requests the app has sent to the endpoint so far. */
    protected static int sentTo(String endpoint) {
        // Counts every recorded request whose endpoint matches exactly. AppTest clears the records
        // before each test, so counts are per test.
        int count = 0;
        for (BackendServer.Request request : backend.requests()) {
            if (request.endpoint.equals(endpoint)) {
                count++;
            }
        }
        return count;
    }

    /** Taps the cell of the address book's function grid with this name. */
    protected void function(String name) {
        GridView grid = main.addressBookFragment.getView().findViewById(R.id.function_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is rendered fresh, with no convertView, just to read its name; the first
            // match is tapped, with its position also used as its id.
            if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name_tv)).getText().toString())) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no function " + name);
    }

    /** Taps the function and returns the screen it opens. */
    protected <T extends Activity> T function(String name, Class<T> type) {
        function(name);
        return next(main, type);
    }

    /** The next screen the activity started, built and shown with the Intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null Intent compares as null, so the check fails with the expected class name rather
        // than a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the returned screen is shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list shows this many rows. */
    protected static ListView rows(View list, int count) {
        idleUntil(() -> ((ListView) list).getAdapter() != null && rowCount((ListView) list) == count);
        return (ListView) list;
    }

    private static int rowCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header and footer views are included in the adapter's count, so 3 items with one header
        // count as 2 rows.
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a view of the row at this position (the adapters listen on the rows' children). */
    protected static void clickRow(ListView list, int position, int childId) {
        // The row is a fresh view from the adapter, not the one on screen; a tap on its child
        // still reaches the adapter's listener.
        list.getAdapter().getView(position, null, list).findViewById(childId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this text in the latest dialog. */
    protected static void clickInLatestDialog(String label) {
        // Only the most recent dialog is searched; an earlier dialog that is still open is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no \"" + label + "\" in the latest dialog");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View view, String label) {
        // Searches depth-first in child order; any TextView subclass, such as a Button, matches on
        // exact text, and the first hit wins.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts these contacts (name, number, index letter) in the phone book that ContactsUtils reads. */
    protected static void phoneBook(String[]... contacts) {
        // The rows are static and set before the provider is registered under
        // ContactsContract.AUTHORITY, so contact queries reach PhoneBook.
        PhoneBook.contacts = contacts;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts provider: answers every query with the rows a test gave. */
    public static class PhoneBook extends ContentProvider {
        static String[][] contacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets all rows, whatever its URI, projection, selection or sort order.
            MatrixCursor rows = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, "phonebook_label"});
            for (int i = 0; i < contacts.length; i++) {
                // Contact ids are 1-based positions, so the second contact gets id 2. Before any
                // phoneBook call, contacts is null and this loop throws NullPointerException.
                rows.addRow(new Object[]{i + 1, contacts[i][0], contacts[i][1], contacts[i][2]});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns no URI, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Grants the app these permissions, as the user would at the system prompt. */
    protected static void grant(String... permissions) {
        // Granted on the application's shadow, so permission checks from any activity of the app
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
