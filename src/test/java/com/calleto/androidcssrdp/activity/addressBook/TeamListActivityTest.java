/*
 * Checks the "my groups" page of TeamListActivity. The group list request is made with state "0".
 * A row opens its team session and records the group's update flag in
 * Constant.curTeamIsUpdateImGroup. Without chat rights (isImPermission "1") a row shows the
 * upgrade notice instead, and the add button opens SelectUserToGroupActivity.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class TeamListActivityTest extends AddressBookTest {

    @Test
    public void myChatGroupsOpenTheirChat() {
        TeamListActivity teams = function("群组", TeamListActivity.class);
        assertEquals("群组", teams.titleBarNameTv.getText().toString());
        ListView groups = rows(teams.findViewById(R.id.my_group_list), 2);
        // The list request sends state "0" inside jsonStr.
        assertEquals("0", JsonParser.parseString(backend.last("myGroupList").params.get("jsonStr"))
                .getAsJsonObject().get("state").getAsString());
        assertEquals("项目讨论组", rowText(groups, 0, R.id.name_tv));
        // The member count is shown with a unit suffix.
        assertEquals("2人", rowText(groups, 1, R.id.number_tv));
        clickRow(groups, 1, R.id.content_layout);
        assertEquals(Collections.singletonList("tg2"), NimUIKit.getStartedTeamSessions());
        // Opening group tg2 sets the flag to "1", while the search test opening tg1 sees "0", so
        // the value comes from the group that was opened.
        assertEquals("1", Constant.curTeamIsUpdateImGroup);

        teams.findViewById(R.id.add_group_layout).performClick();
        next(teams, SelectUserToGroupActivity.class);
    }

    @Test
    public void withoutChatRightsAGroupShowsTheNotice() {
        // Setting isImPermission to "1" before the screen opens is what takes away chat rights
        // here.
        Constant.curUser.setIsImPermission("1");
        TeamListActivity teams = function("群组", TeamListActivity.class);
        clickRow(rows(teams.findViewById(R.id.my_group_list), 2), 0, R.id.content_layout);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该功能为高级版功能，请升级后使用"));
        assertEquals(Collections.emptyList(), NimUIKit.getStartedTeamSessions());
    }
}
