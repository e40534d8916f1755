/*
 * Opens a user's detail from the user list and edits it. The detail loads through userDetail for
 * the clicked row. Its right button starts the add activity in edit mode, loaded through
 * userUpdateInit, and saving posts userUpdate and finishes both pages.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;

public class UserDetailActivityTest extends MainWindowTest {

    @Test
    public void aUsersDetailShowsAndIsEdited() {
        UserListActivity users = fromMeTab("用户管理", UserListActivity.class);
        ListView list = users.userLv;
        // The list must hold all three rows before row 1 is clicked.
        idleUntil(() -> rows(list) == 3);
        backend.answer("userDetail", "{\"code\":\"1\",\"data\":{\"userModel\":{\"userId\":\"u2\",\"userName\":\"李四\","
                + "\"loginName\":\"lisi\",\"phone\":\"13800000002\",\"customerName\":\"示例科技有限公司\",\"workNo\":\"A002\","
                + "\"roleList\":[{\"id\":\"r2\",\"showName\":\"普通员工\"},{\"id\":\"r3\",\"showName\":\"出纳\"}]}}}");
        UserDetailActivity detail;
        // The override is set before the click and removed in finally, so it applies only to the
        // request this detail page makes.
        try {
            list.getAdapter().getView(1, null, list).findViewById(com.calleto.androidcssrdp.R.id.content_layout).performClick();
            detail = next(users, UserDetailActivity.class);
            idleUntil(() -> "李四".contentEquals(detail.userNameTv.getText()));
        } finally {
            backend.answer("userDetail", null);
        }
        assertEquals("u2", backend.last("userDetail").params.get("userId"));
        assertEquals("lisi", detail.loginNameTv.getText().toString());
        // Role names are joined with a comma and no space, in list order.
        assertEquals("普通员工,出纳", detail.roleTv.getText().toString());
        assertEquals(View.VISIBLE, detail.rightTv.getVisibility());

        detail.rightTv.performClick();
        UserAddActivity edit = next(detail, UserAddActivity.class);
        assertEquals("修改用户", edit.titleBarNameTv.getText().toString());
        idleUntil(() -> "13800000002".contentEquals(edit.phoneEt.getText()));
        assertEquals("u2", backend.last("userUpdateInit").params.get("userId"));
        edit.workNoEt.setText("B002");
        int mark = mark();
        edit.rightTv.performClick();
        sentAfter(mark, "userUpdate");
        assertEquals("u2", sentJson("userUpdate").get("userId").getAsString());
        assertEquals("B002", sentJson("userUpdate").get("workNo").getAsString());
        // userName was not touched, so it must be sent as loaded; only workNo changes, to B002.
        assertEquals("李四", sentJson("userUpdate").get("userName").getAsString());
        idleUntil(edit::isFinishing);
        // Saving an edit also finishes the detail page, and it sets userRefreshFlag.
        assertTrue(detail.isFinishing());
        assertTrue(Constant.userRefreshFlag);
    }
}
