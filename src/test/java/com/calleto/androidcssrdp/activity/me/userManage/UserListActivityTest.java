/*
 * Drives the user-management list from the Me tab through search, sort, filter, per-row swipe
 * actions and navigation, checking the request each step sends. Every list request is bracketed
 * the same way: `mark()` is taken before the action, `sentAfter` finds the matching request made
 * after that mark, and `idleUntil` waits for the reloaded list to show three rows again. The
 * private `act` helper wraps the swipe-and-confirm sequence so that the test can run disable,
 * enable, reset and delete in order against the same three rows.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.entity.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserListActivityTest extends MainWindowTest {

    /** Taps the swipe action of the row, confirms, and returns the userId sent; the list reloads. */
    private static String act(ListView list, int row, int action, String endpoint) {
        list.getAdapter().getView(row, null, list).findViewById(action).performClick();
        // The mark is taken after the swipe icon is tapped but before the dialog is confirmed, so
        // only requests triggered by the confirmation are searched.
        int mark = mark();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        String userId = sentAfter(mark, endpoint).params.get("userId");
        // A password reset sends only its own request and the list does not reload. Every other
        // action is followed by a fresh `userList` request, and the helper waits for the three
        // rows to come back before the next action reads them.
        if (!endpoint.equals("userResetPwd")) {
            sentAfter(mark, "userList");
            idleUntil(() -> rows(list) == 3);
        }
        return userId;
    }

    @Test
    public void usersAreSearchedSortedFilteredAndManaged() {
        UserListActivity users = fromMeTab("用户管理", UserListActivity.class);
        ListView list = users.userLv;
        // The first load must finish before any row is read. The second row's name field is then
        // checked to pin the order the adapter shows.
        idleUntil(() -> rows(list) == 3);
        assertEquals("李四", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name_tv)).getText().toString());

        users.searchNameEt.setText("李");
        int mark = mark();
        // Pressing the search key on the name field sends the typed text as `userName` in the next
        // `userList` request.
        users.searchNameEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        sentAfter(mark, "userList");
        assertEquals("李", sentJson("userList").get("userName").getAsString());
        idleUntil(() -> rows(list) == 3);

        users.sortIv.performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_listview);
        int sorted = mark();
        // Position 1 is the second entry of the sort popup. The test expects it to map to
        // `orderBy` "phone asc".
        sorts.performItemClick(null, 1, 1);
        sentAfter(sorted, "userList");
        assertEquals("phone asc", sentJson("userList").get("orderBy").getAsString());
        idleUntil(() -> rows(list) == 3);

        users.filterIv.performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.state_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        int filtered = mark();
        filter.findViewById(R.id.sure_btn).performClick();
        sentAfter(filtered, "userList");
        assertEquals("2", sentJson("userList").get("state").getAsString());
        // The sort chosen earlier is still sent with the filtered request, so filter and sort
        // combine rather than replace each other.
        assertEquals("phone asc", sentJson("userList").get("orderBy").getAsString());
        idleUntil(() -> rows(list) == 3);

        assertEquals("u1", act(list, 0, R.id.iv_item_swipe_disable, "userDisable"));
        // The same disable icon on row 2 sends `userEnable` rather than `userDisable`, so the
        // icon's request depends on that row's user state.
        assertEquals("u3", act(list, 2, R.id.iv_item_swipe_disable, "userEnable"));
        assertEquals("u2", act(list, 1, R.id.iv_item_swipe_reset, "userResetPwd"));
        assertEquals("u2", act(list, 1, R.id.iv_item_swipe_delete, "userDelete"));
        // Row 2's reset icon produces a no-permission toast instead of a dialog, so no request is
        // made for that row.
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_item_swipe_reset).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());

        // Tapping a row's content opens the detail screen with that row's `UserModel` in the
        // "user" extra; row 1 carries userId u2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.content_layout).performClick();
        UserDetailActivity detail = next(users, UserDetailActivity.class);
        assertEquals("u2", ((UserModel) detail.getIntent().getSerializableExtra("user")).getUserId());
        users.rightIv.performClick();
        next(users, UserAddActivity.class);
    }
}
