/*
 * Follows a schedule from the list to its detail and through an edit. The detail sends
 * scheduleManageUpdateInit with the row's id and shows the content, end time and reminder. Its
 * right button opens the add activity in edit mode with the form prefilled, and saving sends
 * scheduleManageUpdate. Both the edit page and the detail page must finish after the save.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScheduleDetailActivityTest extends EntryTest {

    @Test
    public void listRowShowsTheScheduleAndItsEditSavesIt() {
        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.schedule_list);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        clickRow(rows, 0, R.id.content_layout);
        ScheduleDetailActivity detail = next(list, ScheduleDetailActivity.class);
        // The detail requests the record by id, so the test waits until that request exists before
        // reading its parameter.
        idleUntil(() -> backend.last("scheduleManageUpdateInit") != null);
        assertEquals("sch1", backend.last("scheduleManageUpdateInit").params.get("scheduleManagementId"));
        assertEquals("项目周会", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("2025-06-02 10:30", ((TextView) detail.findViewById(R.id.end_time_tv)).getText().toString());
        assertEquals("30分钟", ((TextView) detail.findViewById(R.id.remind_tv)).getText().toString());

        detail.rightTv.performClick();
        ScheduleAddActivity edit = next(detail, ScheduleAddActivity.class);
        EditText content = edit.findViewById(R.id.value_et);
        // Edit mode fills the form from the loaded record. Only the content is replaced, so the
        // 09:30 start time and reminder unit 0 must go back exactly as loaded.
        idleUntil(() -> content.getText().toString().equals("项目周会"));
        assertEquals("30分钟", ((TextView) edit.findViewById(R.id.remind_tv)).getText().toString());
        content.setText("项目周会（改）");
        edit.rightTv.performClick();
        idleUntil(edit::isFinishing);
        String jsonStr = backend.last("scheduleManageUpdate").params.get("jsonStr");
        assertTrue(jsonStr, jsonStr.contains("\"scheduleManagementId\":\"sch1\"") && jsonStr.contains("\"content\":\"项目周会（改）\"")
                && jsonStr.contains("\"startTime\":\"2025-06-02 09:30\"") && jsonStr.contains("\"unit\":\"0\""));
        // Saving the edit also finishes the detail page that opened it.
        assertTrue(detail.isFinishing());
    }
}
