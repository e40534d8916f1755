/*
 * Filters the pending-approval list: it checks the first row's link name, then opens the filter
 * popup and picks an applicant from a stubbed user list and a start date. Confirming the filter
 * sends a taskApprovingList request with the chosen user id, the date formatted as yyyy-MM-dd and
 * an empty end date.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ApprovingTaskListActivityTest extends TaskCentreTest {

    @Test
    public void tasksWaitingForMeAreFilteredByApplicantAndDate() {
        ApprovingTaskListActivity list = openList(1, ApprovingTaskListActivity.class);
        ListView rows = list.findViewById(R.id.task_list);
        // getView with a null convertView builds a fresh row view, so the text comes straight from
        // the adapter's data.
        TextView link = rows.getAdapter().getView(0, null, rows).findViewById(R.id.link_name_tv);
        assertEquals("部门经理审批", link.getText().toString());

        // Two users are offered; picking index 1 below selects u2.
        answer("messageRemindSelectUser", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"id\":\"u1\",\"showName\":\"张三\"},{\"id\":\"u2\",\"showName\":\"李四\"}]}}}");
        list.findViewById(R.id.child_filter_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.create_user_tv).performClick();
        // The picker opens only after the user list answer has been read, hence the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView);
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        filter.getContentView().findViewById(R.id.start_date_tv).performClick();
        Calendar may = Calendar.getInstance();
        // Only the date is set; the time of day stays at now, which is fine because the request
        // carries the date alone.
        may.set(2024, Calendar.MAY, 1);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(may);
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        // The first list request has no userId, so its presence marks the filtered request.
        idleUntil(() -> jsonStr("taskApprovingList").has("userId"));
        JsonObject sent = jsonStr("taskApprovingList");
        assertEquals("u2", sent.get("userId").getAsString());
        assertEquals("2024-05-01", sent.get("createStartTime").getAsString());
        // No end date was chosen, and the empty value is still sent rather than left out.
        assertEquals("", sent.get("createEndTime").getAsString());
    }
}
