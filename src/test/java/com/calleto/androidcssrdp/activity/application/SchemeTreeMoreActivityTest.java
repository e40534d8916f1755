/*
 * Checks that the group at position 2 of the application tree opens SchemeTreeMoreActivity. That
 * activity asks applicationThreeTree for the children of module "m13" in scheme "s1" and shows
 * them under the group's title, and its child at position 1 starts the notice list with the module
 * name as an extra.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;

import org.junit.Test;

public class SchemeTreeMoreActivityTest extends LoggedInTest {

    @Test
    public void aGroupOpensItsChildrenOnTheNextLevel() {
        MainActivity main = openApplicationTab();
        ((GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 2, 2);
        SchemeTreeMoreActivity more = startNext(main, SchemeTreeMoreActivity.class);
        GridView grid = more.findViewById(R.id.recyclerview);
        // The children arrive from the backend after setup, so the test waits for both of them.
        idleUntil(() -> grid.getCount() == 2);
        assertEquals("m13", jsonStr("applicationThreeTree").get("moduleId").getAsString());
        assertEquals("s1", jsonStr("applicationThreeTree").get("schemeId").getAsString());
        assertEquals("行政表单", ((TextView) more.findViewById(R.id.title_name_tv)).getText().toString());

        // Position 1 is a notice module, so it opens NoticeAcceptListActivity rather than a form
        // list.
        grid.performItemClick(null, 1, 1);
        Intent notices = shadowOf(more).getNextStartedActivity();
        assertEquals(NoticeAcceptListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("公告通知", notices.getStringExtra("moduleName"));
    }
}
