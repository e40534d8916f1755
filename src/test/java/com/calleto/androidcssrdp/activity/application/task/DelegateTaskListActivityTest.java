/*
 * Checks that the "delegated to me" list (row 3) flips its sort: tapping the first sort entry
 * twice must send orderBy "title asc" and then "title desc" in taskDelegateList requests.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DelegateTaskListActivityTest extends TaskCentreTest {

    @Test
    public void tasksDelegatedToMeSortAscendingThenDescending() {
        DelegateTaskListActivity list = openList(3, DelegateTaskListActivity.class);
        assertEquals("转交给我", list.titleBarNameTv.getText().toString());
        // Both rounds click entry 0; only the direction changes between them.
        for (String expected : new String[]{"title asc", "title desc"}) {
            list.findViewById(R.id.child_sort_iv).performClick();
            ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.sort_listview);
            sorts.performItemClick(null, 0, 0);
            // has() is checked first because the initial request carries no orderBy, and get would
            // return null there.
            idleUntil(() -> jsonStr("taskDelegateList").has("orderBy")
                    && expected.equals(jsonStr("taskDelegateList").get("orderBy").getAsString()));
        }
    }
}
