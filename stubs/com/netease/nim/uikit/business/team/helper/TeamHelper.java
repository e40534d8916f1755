// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), not served here: names of team members.
// No team cards are known here, so a member is shown by the user's own name.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public class TeamHelper {
    public static String getTeamMemberDisplayName(String teamId, String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }

    /** "我" for the logged-in account, else the member's name. */
    public static String getDisplayNameWithoutMe(String teamId, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        return getTeamMemberDisplayName(teamId, account);
    }
}
