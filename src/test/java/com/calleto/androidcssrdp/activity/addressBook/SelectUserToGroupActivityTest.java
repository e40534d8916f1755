/*
 * Covers SelectUserToGroupActivity in both of its modes. It is reached from the group list to
 * start a new chat group, or from a chat's group info to invite members. In both modes clicking a
 * row toggles it, the confirm label counts the picks, and confirming sends the picked ids to the
 * backend and closes the screen. The new group opens its team session and raises
 * Constant.groupRefreshFlag. An invite names the existing im group and also closes the group info
 * screen.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.nim.team.NormalTeamInfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;

import java.util.Collections;

public class SelectUserToGroupActivityTest extends AddressBookTest {

    /**
     * Parses the jsonStr field of the last request made to the given endpoint, which is where
     * these screens put their payload.
     */
    private static JsonObject jsonStr(String endpoint) {
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    @Test
    public void pickedColleaguesMakeANewChatGroup() {
        TeamListActivity teams = function("群组", TeamListActivity.class);
        teams.findViewById(R.id.add_group_layout).performClick();
        SelectUserToGroupActivity select = next(teams, SelectUserToGroupActivity.class);
        assertEquals("发起群聊", select.titleBarNameTv.getText().toString());
        ListView users = rows(select.findViewById(R.id.user_list), 4);
        clickRow(users, 1, R.id.content_layout);
        clickRow(users, 2, R.id.content_layout);
        clickRow(users, 3, R.id.content_layout);
        // The second click on row 3 removes it again, so only rows 1 and 2 stay picked and the
        // count is 2.
        clickRow(users, 3, R.id.content_layout);
        assertEquals("确定(2)", select.rightTv.getText().toString());
        // The strip of picked users is visible once at least one pick is held.
        assertEquals(View.VISIBLE, select.findViewById(R.id.select_rv).getVisibility());

        select.rightTv.performClick();
        idleUntil(select::isFinishing);
        assertEquals("群组", jsonStr("myGroupSave").get("name").getAsString());
        // memberList is a JSON array encoded as a string inside jsonStr, so it is compared as
        // text. It holds the ids of rows 1 and 2 in the order they were picked.
        assertEquals("[\"u2\",\"u3\"]", jsonStr("myGroupSave").get("memberList").getAsString());
        // The team session opened is the im group id of the new group, not its name.
        assertEquals(Collections.singletonList("tg9"), NimUIKit.getStartedTeamSessions());
        // The flag tells the group list to reload after the new group is saved.
        assertTrue(Constant.groupRefreshFlag);
    }

    @Test
    public void theGroupInfoOfAChatInvitesMembers() {
        TeamListActivity teams = function("群组", TeamListActivity.class);
        // Row 0 of my groups is tg1, so its team session starts.
        clickRow(rows(teams.findViewById(R.id.my_group_list), 2), 0, R.id.content_layout);
        assertEquals(Collections.singletonList("tg1"), NimUIKit.getStartedTeamSessions());
        // The team chat window's title-bar button, as the UIKit taps it.
        NimUIKit.getCommonTeamSessionCustomization().buttons.get(0).onClick(teams, null, "tg1");
        NormalTeamInfoActivity info = next(teams, NormalTeamInfoActivity.class);
        // The info screen fills its name asynchronously, so the test waits until the field is no
        // longer empty.
        idleUntil(() -> text(info, R.id.team_name_tv).length() > 0);
        assertEquals("项目讨论组", text(info, R.id.team_name_tv));
        assertEquals("3人", text(info, R.id.member_count_tv));

        info.findViewById(R.id.invite_tv).performClick();
        SelectUserToGroupActivity select = next(info, SelectUserToGroupActivity.class);
        assertEquals("邀请成员", select.titleBarNameTv.getText().toString());
        // Inviting picks only row 3, whose id is u4.
        clickRow(rows(select.findViewById(R.id.user_list), 4), 3, R.id.content_layout);
        select.rightTv.performClick();
        idleUntil(select::isFinishing);
        assertEquals("tg1", jsonStr("myGroupMemberSave").get("imGroupId").getAsString());
        assertEquals("[\"u4\"]", jsonStr("myGroupMemberSave").get("memberList").getAsString());
        // A finished invite also closes the group info screen that opened it.
        assertTrue(info.isFinishing());
    }
}
