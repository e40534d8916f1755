/*
 * Checks the team tab of the group list and TeamDetailActivity. A team row opens the detail
 * screen, which asks teamDetail for that team's id and lists its members with their role. The
 * title-bar icon opens the team's chat session when the team has one. A team without one shows the
 * upgrade notice and opens no session.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class TeamDetailActivityTest extends AddressBookTest {

    @Test
    public void aTeamShowsItsMembersAndOpensItsChat() {
        TeamListActivity teams = function("群组", TeamListActivity.class);
        ((ViewPager) teams.findViewById(R.id.pager)).setCurrentItem(1);
        // Pager page 1 lists teams, each row naming its leader.
        ListView list = rows(teams.findViewById(R.id.team_list), 2);
        assertEquals("负责人：张三", rowText(list, 0, R.id.leader_tv));
        clickRow(list, 0, R.id.content_layout);
        TeamDetailActivity team = next(teams, TeamDetailActivity.class);
        assertEquals("移动端团队", text(team, R.id.team_name_tv));
        assertEquals("示例科技有限公司", text(team, R.id.company_tv));
        // The member count is shown as text with its own wording, not as a bare number.
        assertEquals("共2人", text(team, R.id.user_num_tv));
        ListView members = rows(team.findViewById(R.id.team_user_list), 2);
        assertEquals("tm1", backend.last("teamDetail").params.get("teamId"));
        // The first member is the leader, shown by role.
        assertEquals("负责人", rowText(members, 0, R.id.role_tv));
        clickRow(members, 1, R.id.content_layout);
        // Member rows open the colleague card with their userId.
        assertEquals("u2", next(team, TeamUserInfoActivity.class).getIntent().getStringExtra("userId"));
        team.rightIv.performClick();
        // The chat opened is the team's im group id, tg3, and not the team id tm1.
        assertEquals(Collections.singletonList("tg3"), NimUIKit.getStartedTeamSessions());

        clickRow(list, 1, R.id.content_layout);
        TeamDetailActivity withoutChat = next(teams, TeamDetailActivity.class);
        withoutChat.rightIv.performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该功能为高级版功能，请升级后使用"));
        // The count is still 1, from the first team, so the second team opened no session.
        assertEquals(1, NimUIKit.getStartedTeamSessions().size());
    }
}
