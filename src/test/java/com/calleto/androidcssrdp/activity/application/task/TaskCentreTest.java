package com.calleto.androidcssrdp.activity.application.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests of the task area: they log in, open the application tab, whose tree holds the task centre
 * (module 11 with the seven task lists), and go on from there as a user does.
 */
public abstract class TaskCentreTest extends AppTest {

    static final String TREE = "{\"code\":\"1\",\"data\":{\"schemeCnName\":\"示例应用\",\"treeText\":["
            + "{\"F_ModuleId\":\"m1\",\"F_ParentId\":\"00\",\"F_FullName\":\"人事管理\"},"
            + "{\"F_ModuleId\":\"m11\",\"F_ParentId\":\"m1\",\"F_FullName\":\"请假申请\",\"F_BillType\":\"Form\",\"F_BillId\":\"f1\"},"
            + "{\"F_ModuleId\":\"11\",\"F_ParentId\":\"00\",\"F_FullName\":\"任务管理\"},"
            + "{\"F_ModuleId\":\"1101\",\"F_ParentId\":\"11\",\"F_FullName\":\"我的申请\"},"
            + "{\"F_ModuleId\":\"1102\",\"F_ParentId\":\"11\",\"F_FullName\":\"待我审批\"},"
            + "{\"F_ModuleId\":\"1103\",\"F_ParentId\":\"11\",\"F_FullName\":\"我已审批\"},"
            + "{\"F_ModuleId\":\"1104\",\"F_ParentId\":\"11\",\"F_FullName\":\"转交给我\"},"
            + "{\"F_ModuleId\":\"1105\",\"F_ParentId\":\"11\",\"F_FullName\":\"签收任务\"},"
            + "{\"F_ModuleId\":\"1106\",\"F_ParentId\":\"11\",\"F_FullName\":\"已办结\"},"
            + "{\"F_ModuleId\":\"1107\",\"F_ParentId\":\"11\",\"F_FullName\":\"进行中\"}]}}";

    /** The record detail a task opens (the detail data is the record area's; here a plain form). */
    static final String DETAIL = "{\"code\":\"1\",\"data\":{\"formJson\":\"{\\\"formCnName\\\":\\\"请假单\\\"}\","
            + "\"opinionlist\":[{\"type\":\"1\",\"approvalLinkName\":\"部门经理审批\",\"approvalUserName\":\"李四\","
            + "\"rangeName\":\"研发部\",\"approvalDate\":\"2024-05-06 11:00\",\"approvalResult\":\"同意\",\"submitCount\":\"1\","
            + "\"content\":\"同意，注意交接\"},{\"type\":\"2\",\"approvalUserName\":\"王五\",\"content\":\"评论\"}]}}";

    private final List<String> answered = new ArrayList<>();
    /** The controller of the last list opened, to take it through its life cycle. */
    protected ActivityController<? extends Activity> listController;

    /** Answers the endpoint with this JSON for this test only. */
    protected void answer(String endpoint, String json) {
        answered.add(endpoint);
        backend.answer(endpoint, json);
    }

    @After
    public void forgetAnswers() {
        for (String endpoint : answered) {
            backend.answer(endpoint, null);
        }
    }

    /** How many requests went to the endpoint so far. */
    protected static long count(String endpoint) {
        return backend.requests().stream().filter(r -> r.endpoint.equals(endpoint)).count();
    }

    /** Logs in, opens the application tab and taps the task centre. */
    protected TaskManageActivity openTaskCentre() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_tv)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        answer("applicationPreview", TREE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.two_layout).performClick();
        idleUntil(() -> main.findViewById(R.id.task_layout).isShown());
        main.findViewById(R.id.task_layout).performClick();
        return startNext(main, TaskManageActivity.class);
    }

    /** Opens the task list at this row of the task centre and waits for its rows. */
    protected <T extends Activity> T openList(int row, Class<T> type) {
        TaskManageActivity centre = openTaskCentre();
        centre.listview.performItemClick(null, row, row);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        listController = controller;
        T list = controller.get();
        ListView rows = list.findViewById(R.id.task_list);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Opens the list, taps its first task and opens the task's form. */
    protected FormDetailActivity openTaskForm(int row, Class<? extends Activity> type) {
        answer("private/formDetail", DETAIL);
        Activity list = openList(row, type);
        ListView rows = list.findViewById(R.id.task_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.content_layout).performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        FormDetailActivity form = startNext(list, FormDetailActivity.class);
        idleUntil(() -> "请假单".equals(form.titleBarNameTv.getText().toString()));
        return form;
    }

    /** Taps an entry of the form's "more" menu. */
    protected static void chooseMore(FormDetailActivity form, String name) {
        form.rightFilterIv.performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = more.getContentView().findViewById(R.id.lv_pop);
        for (int i = 0; i < items.getCount(); i++) {
            if (name.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no \"" + name + "\" in the menu");
    }

    /** Clicks the view showing this text in the latest dialog. */
    protected static void clickInLatestDialog(String text) {
        if (!clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the latest dialog");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The jsonStr parameter of the last request to the endpoint. */
    protected static JsonObject jsonStr(String endpoint) {
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    /** Starts the activity that the given activity asked for, the way Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
