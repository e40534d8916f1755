/*
 * Checks the me tab of the logged-in main window. The header must show the user's name, company
 * and department, and each function row must open its screen with the row label as title. The
 * second test changes the current user's type and checks that the user and flow management rows
 * are left out while the others stay.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.activity.me.flow.FlowListActivity;
import com.calleto.androidcssrdp.activity.me.opinion.OpinionBackActivity;
import com.calleto.androidcssrdp.activity.me.userManage.UserListActivity;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutMeFragmentTest extends MainWindowTest {

    @Test
    public void theHeaderShowsTheUserAndEachFunctionOpensItsScreen() {
        MainActivity main = logIn();
        tab(main, "我的");
        View me = main.aboutMeFragment.getView();
        assertEquals("张三", ((TextView) me.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("示例科技有限公司", ((TextView) me.findViewById(R.id.company_tv)).getText().toString());
        assertEquals("研发部 工程师", ((TextView) me.findViewById(R.id.department_tv)).getText().toString());
        // The logo may be set only after the tab is shown, so the test waits until the ImageView
        // has a drawable.
        idleUntil(() -> ((ImageView) me.findViewById(R.id.logo_iv)).getDrawable() != null);

        Object[][] functions = {
                {"个人信息", PersonInfoActivity.class},
                {"修改密码", UpdatePasswordActivity.class},
                {"切换单位", SwitchCompanyListActivity.class},
                {"用户管理", UserListActivity.class},
                {"流程查询", FlowListActivity.class},
                {"意见反馈", OpinionBackActivity.class},
                {"关于CSSRDP", AboutActivity.class}};
        // The row count must match the table exactly, so a row added or hidden for this user fails
        // here.
        assertEquals(functions.length, ((android.view.ViewGroup) me.findViewById(R.id.function_layout)).getChildCount());
        for (Object[] function : functions) {
            click(me.findViewById(R.id.function_layout), (String) function[0]);
            // peek leaves the start in the queue, so next() below can still take and build it;
            // calling getNextStartedActivity here would consume it.
            Intent intent = shadowOf(main).peekNextStartedActivity();
            // Each screen gets its title through the titleName extra, which must equal the row
            // label and then appear in that screen's title bar.
            assertEquals(function[0], intent.getStringExtra("titleName"));
            @SuppressWarnings("unchecked")
            Activity screen = next(main, (Class<Activity>) function[1]);
            assertEquals(function[0], ((TextView) screen.findViewById(R.id.title_name_tv)).getText().toString());
        }
        // Tapping the header as a whole also opens the personal info screen.
        me.findViewById(R.id.head_layout).performClick();
        next(main, PersonInfoActivity.class);
    }

    @Test
    public void onlyManagersManageUsersAndFlows() {
        MainActivity main = logIn();
        // The type is changed after login but before the tab is shown. After that, 意见反馈 must still
        // be present while 用户管理 and 流程查询 are absent.
        Constant.curUser.setUserType("2");
        tab(main, "我的");
        View functions = main.aboutMeFragment.getView().findViewById(R.id.function_layout);
        assertNotNull(find(functions, "意见反馈"));
        assertNull(find(functions, "用户管理"));
        assertNull(find(functions, "流程查询"));
    }
}
