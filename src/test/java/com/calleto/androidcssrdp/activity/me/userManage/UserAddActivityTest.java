/*
 * Adds a user from the user list on the me tab. The form checks the name first and then the phone
 * format. An eleven-digit phone sends a userName lookup, whose answer fills the name field and
 * disables it before userAdd is posted.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserAddActivityTest extends MainWindowTest {

    @Test
    public void aNewUserIsCheckedLookedUpByPhoneAndAdded() {
        UserListActivity users = fromMeTab("用户管理", UserListActivity.class);
        users.rightIv.performClick();
        UserAddActivity add = next(users, UserAddActivity.class);
        assertEquals("新建用户", add.titleBarNameTv.getText().toString());

        add.rightTv.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        add.userNameEt.setText("赵六");
        // Seven digits fail the format check, which runs only once a name is present.
        add.phoneEt.setText("1380000");
        add.rightTv.performClick();
        assertEquals("注册手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // A phone the company already knows brings its user's name, which then cannot be changed.
        backend.answer("userName", "{\"code\":\"1\",\"data\":{\"userName\":\"赵小六\"}}");
        try {
            // mark records the current request position, so sentAfter accepts only a userName
            // request caused by setting the phone.
            int mark = mark();
            add.phoneEt.setText("13800000006");
            assertEquals("13800000006", sentAfter(mark, "userName").params.get("phone"));
            idleUntil(() -> "赵小六".contentEquals(add.userNameEt.getText()));
        } finally {
            backend.answer("userName", null);
        }
        assertFalse(add.userNameEt.isEnabled());

        int mark = mark();
        add.rightTv.performClick();
        sentAfter(mark, "userAdd");
        assertEquals("赵小六", sentJson("userAdd").get("userName").getAsString());
        assertEquals("13800000006", sentJson("userAdd").get("phone").getAsString());
        // userType 2 and customerId c1 are never typed by the test, so the add page must supply
        // them itself.
        assertEquals("2", sentJson("userAdd").get("userType").getAsString());
        assertEquals("c1", sentJson("userAdd").get("customerId").getAsString());
        idleUntil(add::isFinishing);
        assertTrue(Constant.userRefreshFlag);
    }
}
