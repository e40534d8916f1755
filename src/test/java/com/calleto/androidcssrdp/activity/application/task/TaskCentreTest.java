/*
 * Each task test starts the app logged in, reaches the task centre from the main screen and opens
 * one of its lists by row. Screens are never started by the app itself: nextIntent takes the next
 * started intent the shadow recorded, and openNext builds the activity from it. listController
 * holds the last list opened so a test can cycle its life cycle. count lets a test compare request
 * totals before and after an action.
 */
package com.calleto.androidcssrdp.activity.application.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.LoggedInTest;
import com.calleto.androidcssrdp.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests of the task area: they log in, open the application tab, whose tree holds the task centre
 * (module 11 with the seven task lists), and go on from there as a user does.
 */
public abstract class TaskCentreTest extends LoggedInTest {

    /** The record detail a task opens (the detail data is the record area's; here a plain form). */
    static final String DETAIL = "{\"code\":\"1\",\"data\":{\"formJson\":\"{\\\"formCnName\\\":\\\"请假单\\\"}\","
            + "\"opinionlist\":[{\"type\":\"1\",\"approvalLinkName\":\"部门经理审批\",\"approvalUserName\":\"李四\","
            + "\"rangeName\":\"研发部\",\"approvalDate\":\"2024-05-06 11:00\",\"approvalResult\":\"同意\",\"submitCount\":\"1\","
            + "\"content\":\"同意，注意交接\"},{\"type\":\"2\",\"approvalUserName\":\"王五\",\"content\":\"评论\"}]}}";

    /** The controller of the last list opened, to take it through its life cycle. */
    protected ActivityController<? extends Activity> listController;

    /** How many requests went to the endpoint so far. */
    protected static long count(String endpoint) {
        // Counts over every request recorded so far, so callers take a count before an action and
        // compare after; endpoint names must match exactly.
        return backend.requests().stream().filter(r -> r.endpoint.equals(endpoint)).count();
    }

    /** Logs in, opens the application tab and taps the task centre. */
    protected TaskManageActivity openTaskCentre() {
        MainActivity main = openApplicationTab();
        // The tap only asks for the next screen; openNext builds it from the recorded intent.
        main.findViewById(R.id.task_layout).performClick();
        return openNext(main, TaskManageActivity.class);
    }

    /** Opens the task list at this row of the task centre and waits for its rows. */
    protected <T extends Activity> T openList(int row, Class<T> type) {
        TaskManageActivity centre = openTaskCentre();
        // Position and id are both the row, so row i opens the centre's i-th entry.
        centre.listview.performItemClick(null, row, row);
        // The intent carries the centre's extras, such as schemeId, into the list.
        Intent intent = nextIntent(centre);
        // setup() runs the list through create, start and resume, which sends its first request.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Replaced by each openList call, so it always points at the latest list.
        listController = controller;
        ListView rows = controller.get().findViewById(R.id.task_list);
        // A list whose answer holds no rows never satisfies this wait.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return controller.get();
    }

    /** Opens the list, taps its first task and opens the task's form. */
    protected FormDetailActivity openTaskForm(int row, Class<? extends Activity> type) {
        // Queued before the list opens so the form's detail request gets DETAIL, whose formCnName
        // is the title awaited below.
        answer("private/leaveDetail", DETAIL);
        Activity list = openList(row, type);
        ListView rows = list.findViewById(R.id.task_list);
        // The click goes to the content layout of row 0's freshly built view, where the row's open
        // action sits.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.content_layout).performClick();
        FormDetailActivity form = openNext(list, FormDetailActivity.class);
        idleUntil(() -> "请假单".equals(form.titleBarNameTv.getText().toString()));
        return form;
    }

    /**
     * The next screen the app asked for, waiting for it; requests to the system's own screens (the
     * home page's weather block asks for the location permission) are passed over.
     */
    protected static Intent nextIntent(Activity from) {
        idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // An intent without a component targets a system screen, such as the permission
            // request; it is taken off the queue and the wait goes on.
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // peek left the intent queued; get removes it, so the next call sees the one after.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the next screen the app asked for, which must be of this type. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = nextIntent(from);
        // Compared by class name; a wrong screen fails at once with the intent in the message.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps an entry of the form's "more" menu. */
    protected static void chooseMore(FormDetailActivity form, String name) {
        // Opens the popup; chooseInPopup then taps the named entry in its list.
        form.rightFilterIv.performClick();
        chooseInPopup(R.id.lv_pop, name);
    }
}
