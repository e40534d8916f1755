/*
 * Switches to a second company whose server is the same test backend under the path c2, so its
 * request is recorded as c2/switchCompany. Picking that company's row sends the switch with its id
 * and user id. The switch replaces the current user, moves the URL constants to the new server and
 * restarts the main window.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.Test;

public class SwitchCompanyListActivityTest extends MainWindowTest {

    @Test
    public void pickingAnotherCompanyMovesToItsServerAndRestartsTheMainWindow() {
        String other = backend.baseUrl() + "/c2";
        backend.answer("switchCompanyList", "{\"code\":\"1\",\"data\":{\"customerList\":["
                + "{\"id\":\"c1\",\"showName\":\"示例科技有限公司\",\"userId\":\"u1\"},"
                + "{\"id\":\"c2\",\"showName\":\"示例贸易有限公司\",\"userId\":\"u9\",\"url\":\"" + other + "\",\"webUrl\":\"" + other + "\"}]}}");
        backend.answer("c2/switchCompany", "{\"code\":\"1\",\"data\":{\"loginUserModel\":{\"customerId\":\"c2\",\"customerName\":\"示例贸易有限公司\","
                + "\"userId\":\"u9\",\"userName\":\"张三\",\"phone\":\"13800000001\",\"lastBgColor\":\"lakeblue\",\"appBottomList\":"
                + "[{\"id\":\"b1\",\"model\":\"homePage\",\"showName\":\"首页\",\"weight\":\"1\"}]}}}");
        try {
            SwitchCompanyListActivity screen = fromMeTab("切换单位", SwitchCompanyListActivity.class);
            idleUntil(() -> rows(screen.userTypeLv) == 2);
            // A ListView creates its row views only during layout, so it is measured and laid out
            // by hand before getChildAt is used.
            screen.userTypeLv.measure(0, 0);
            screen.userTypeLv.layout(0, 0, 1080, 1920);
            View current = screen.userTypeLv.getChildAt(0);
            // The row of the company now in use, c1, shows the choose mark.
            assertEquals(View.VISIBLE, current.findViewById(R.id.choose_iv).getVisibility());

            int mark = mark();
            screen.userTypeLv.getChildAt(1).findViewById(R.id.content_layout).performClick();
            assertEquals("c2", sentAfter(mark, "c2/switchCompany").params.get("customerId"));
            idleUntil(screen::isFinishing);
            // userId u9 comes from the list entry for c2, not from the current user.
            assertEquals("u9", backend.last("c2/switchCompany").params.get("userId"));
            assertEquals("c2", Constant.curUser.getCustomerId());
            // The home init URL is rebuilt from the new url, so it is the c2 base followed by
            // /homeInit.
            assertEquals(other + "/homeInit", Constant.HOME_INIT_URL);
            assertTrue(MainActivity.getIntance().isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.answer("switchCompanyList", null);
            backend.answer("c2/switchCompany", null);
            Constant.setURL(Constant.URL, Constant.URL_WEB);
        }
    }
}
