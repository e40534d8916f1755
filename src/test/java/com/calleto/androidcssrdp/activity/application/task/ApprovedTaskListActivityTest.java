/*
 * Checks the "approved by me" list: it opens the list from task centre row 2, types a padded title
 * and submits it with the keyboard's search action. The test expects the trimmed title in the
 * taskApprovedList request, a restart at page 1 and a single row in the result.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;

public class ApprovedTaskListActivityTest extends TaskCentreTest {

    @Test
    public void tasksIApprovedAreSearchedByTitle() {
        ApprovedTaskListActivity list = openList(2, ApprovedTaskListActivity.class);
        assertEquals("我已审批", list.titleBarNameTv.getText().toString());
        EditText search = list.findViewById(R.id.child_search_name_et);
        // The spaces around the word check that the query is trimmed before it is sent.
        search.setText(" 出差 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> "出差".equals(jsonStr("taskApprovedList").get("title").getAsString()));
        // A new search always asks again from the first page.
        assertEquals("1", backend.last("taskApprovedList").params.get("pageNo"));
        ListView rows = list.findViewById(R.id.task_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
    }
}
