/*
 * Covers "my applications" (row 0): the list shows its two rows, the first row's title, and sends
 * the scheme id from the task centre. Picking a sort entry and then a state filter must send both
 * orderBy and state, with the sort kept after filtering. A second test opens a row's form and
 * follows its ids through the init and detail requests.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyTaskListActivityTest extends TaskCentreTest {

    @Test
    public void myApplicationsAreListedSortedAndFilteredByState() {
        MyTaskListActivity list = openList(0, MyTaskListActivity.class);
        assertEquals("我的申请", list.titleBarNameTv.getText().toString());
        ListView rows = list.findViewById(R.id.task_list);
        assertEquals(2, rows.getAdapter().getCount());
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.task_message_tv);
        assertEquals("张三的请假申请", title.getText().toString());
        // The scheme id comes from the centre's intent extra "s1".
        assertEquals("s1", jsonStr("taskMyList").get("schemeId").getAsString());

        list.findViewById(R.id.child_sort_iv).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = sort.getContentView().findViewById(R.id.sort_listview);
        // Entry 1 of the sort list maps to "createTime asc".
        sorts.performItemClick(null, 1, 1);
        // The first request had no orderBy, so its presence marks the sorted request.
        idleUntil(() -> jsonStr("taskMyList").has("orderBy"));
        assertEquals("createTime asc", jsonStr("taskMyList").get("orderBy").getAsString());

        list.findViewById(R.id.child_filter_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.state_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> jsonStr("taskMyList").has("state"));
        assertEquals("3", jsonStr("taskMyList").get("state").getAsString());
        // Filtering keeps the sort chosen before it.
        assertEquals("createTime asc", jsonStr("taskMyList").get("orderBy").getAsString());
    }

    @Test
    public void aTaskOpensItsForm() {
        // Row 0's first task is t1; its ids travel through taskBussinessInit into the form's
        // intent and then into the detail request.
        FormDetailActivity form = openTaskForm(0, MyTaskListActivity.class);
        assertEquals("t1", backend.last("taskBussinessInit").params.get("taskApplyId"));
        assertEquals("f1", form.getIntent().getStringExtra("formId"));
        assertEquals("d1", form.getIntent().getStringExtra("dataId"));
        assertEquals("d1", jsonStr("private/leaveDetail").get("dataId").getAsString());
    }
}
