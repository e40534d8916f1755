/*
 * Checks the address-book tab's function grid. Its first two cells open the organization and team
 * lists, and cells 3 and 2 flip the pager. The search icon's moduleFlag follows the current page,
 * and the name search box opens the search with 20.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;

public class AddressBookFragmentTest extends MainWindowTest {

    @Test
    public void theFunctionGridAndTheSearchesOpenTheirScreens() {
        MainActivity main = logIn();
        tab(main, "通讯录");
        View book = main.addressBookFragment.getView();
        GridView grid = book.findViewById(R.id.function_gv);
        ViewPager pages = book.findViewById(R.id.pager);
        assertEquals(4, rows(grid));
        assertEquals("外部联系人", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.name_tv)).getText().toString());

        // The view is null, and the position and id are the same index.
        grid.performItemClick(null, 0, 0);
        // peek leaves the Intent queued so next can build the screen from it.
        Intent organization = shadowOf(main).peekNextStartedActivity();
        assertEquals("组织架构", organization.getStringExtra("functionName"));
        next(main, OrganizationListActivity.class);
        grid.performItemClick(null, 1, 1);
        next(main, TeamListActivity.class);

        // Page 1 makes the search icon send moduleFlag 23, and page 0 sends 22; because
        // getIntExtra defaults to 0, a missing flag fails the check.
        grid.performItemClick(null, 3, 3);
        assertEquals(1, pages.getCurrentItem());
        book.findViewById(R.id.tab_search_iv).performClick();
        assertEquals(23, next(main, UserSearchActivity.class).getIntent().getIntExtra("moduleFlag", 0));
        grid.performItemClick(null, 2, 2);
        assertEquals(0, pages.getCurrentItem());
        book.findViewById(R.id.tab_search_iv).performClick();
        assertEquals(22, next(main, UserSearchActivity.class).getIntent().getIntExtra("moduleFlag", 0));

        book.findViewById(R.id.search_name_et).performClick();
        assertEquals(20, next(main, UserSearchActivity.class).getIntent().getIntExtra("moduleFlag", 0));
    }
}
