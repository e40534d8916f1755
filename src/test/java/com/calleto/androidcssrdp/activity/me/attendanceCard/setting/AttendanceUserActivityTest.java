/*
 * Tests choosing members through the organization tree tab of the user picker. Checking a
 * department and a user on the top level adds to the count shown on the confirm button. Opening a
 * child department starts a second picker at that level, which reuses data already loaded without
 * a new request. Its selection comes back as a result. Confirming sends the ids back to the add
 * screen as a new intent.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.AddressBookTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class AttendanceUserActivityTest extends AddressBookTest {

    @Test
    public void departmentsAndTheirMembersArePickedThroughTheOrganizationTree() {
        ActivityController<AttendanceSettingAddActivity> rule = Robolectric.buildActivity(AttendanceSettingAddActivity.class,
                new Intent(main, AttendanceSettingAddActivity.class)).setup();
        rule.get().findViewById(R.id.select_person_tv).performClick();
        AttendanceUserActivity users = next(rule.get(), AttendanceUserActivity.class);
        ((ViewPager) users.findViewById(R.id.pager)).setCurrentItem(1);
        ListView tree = rows(users.findViewById(R.id.organization_list), 3);
        // Checking the department in row 0 and the user in row 2 makes the button count 3.
        clickRow(tree, 0, R.id.depart_check_iv);
        clickRow(tree, 2, R.id.user_check_iv);
        assertEquals("确定(3)", users.rightTv.getText().toString());

        // The request count taken now must be unchanged once the child level has shown, so no new
        // request is made for it.
        int lists = sentTo("organizationList");
        // The child layout opens the department one level down instead of toggling a check.
        clickRow(tree, 1, R.id.depart_child_layout);
        Intent open = shadowOf(users).peekNextStartedActivity();
        AttendanceUserActivity market = next(users, AttendanceUserActivity.class);
        assertEquals(1, ((ViewPager) market.findViewById(R.id.pager)).getCurrentItem());
        ListView level = rows(market.findViewById(R.id.organization_list), 1);
        // The child picker shows the path from the company to the department and starts on the
        // tree tab.
        assertEquals("示例科技有限公司 > 市场部", text(market, R.id.company_tv));
        assertEquals(lists, sentTo("organizationList"));
        clickRow(level, 0, R.id.user_check_iv);
        assertEquals("确定(4)", market.rightTv.getText().toString());
        // Going back sets RESULT_OK with the selection. The result is handed to the parent picker
        // by hand, which lifts its count to 4.
        market.backTv.performClick();
        shadowOf(users).receiveResult(open, shadowOf(market).getResultCode(), shadowOf(market).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(market).getResultCode());
        assertEquals("确定(4)", users.rightTv.getText().toString());

        users.rightTv.performClick();
        Intent back = shadowOf(users).getNextStartedActivity();
        // The exact order of ids is checked, so a change in how the levels' selections are merged
        // fails here.
        assertEquals(Arrays.asList("u1", "u2", "u4", "u3"), back.getSerializableExtra("userIdList"));
        // The add screen receives the ids as a new intent and shows the total.
        rule.newIntent(back);
        assertEquals("共4人", text(rule.get(), R.id.select_person_tv));
    }
}
