/*
 * Covers UserSearchActivity, which searches whatever the screen that opened it was showing.
 * Colleagues, external contacts, chat groups and teams are searched on the server, each through
 * its own endpoint with the typed term in jsonStr. The phone book is searched on the device,
 * against the static list that PhoneContactsFragment fills. The search helper types a term and
 * fires the keyboard's search action; results then appear in search_result_lv.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.entity.TeamModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;

import java.util.Collections;

public class UserSearchActivityTest extends AddressBookTest {

    /**
     * The search starts from the IME search action, not from the text change alone.
     */
    private static ListView search(UserSearchActivity activity, String name, int rows) {
        activity.searchNameEt.setText(name);
        activity.searchNameEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return rows(activity.findViewById(R.id.search_result_lv), rows);
    }

    private static JsonObject jsonStr(String endpoint) {
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    @Test
    public void colleaguesAndExternalContactsAreSearchedOnTheServer() {
        View book = main.addressBookFragment.getView();
        book.findViewById(R.id.search_name_et).performClick();
        UserSearchActivity colleagues = next(main, UserSearchActivity.class);
        // The stub is set before the search runs, so the search gets this one-page, one-user
        // response.
        answer("addressUserList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"userId\":\"u2\",\"userName\":\"李四\",\"headColor\":\"#2d8cf0\"}]}}}");
        ListView found = search(colleagues, "李", 1);
        // The colleague search sends the term as userName.
        assertEquals("李", jsonStr("addressUserList").get("userName").getAsString());
        assertEquals("搜索结果", text(colleagues, R.id.search_hint_tv));
        clickRow(found, 0, R.id.content_layout);
        assertEquals("u2", next(colleagues, TeamUserInfoActivity.class).getIntent().getStringExtra("userId"));
        // Emptying the box goes back to the recent-search view, and there the term just used is
        // listed.
        colleagues.searchNameEt.setText("");
        assertEquals("最近搜索", text(colleagues, R.id.search_hint_tv));
        assertEquals(View.VISIBLE, find(colleagues.findViewById(R.id.search_history_layout), "李").getVisibility());

        // The address book is still on its external contacts page, so its tab search icon searches
        // that page.
        book.findViewById(R.id.tab_search_iv).performClick();
        UserSearchActivity external = next(main, UserSearchActivity.class);
        ListView contacts = search(external, "陈", 2);
        // The external search sends the term as name to externalContactsList.
        assertEquals("陈", jsonStr("externalContactsList").get("name").getAsString());
        assertEquals("远航贸易有限公司", rowText(contacts, 0, R.id.company_tv));
        clickRow(contacts, 0, R.id.content_layout);
        Intent card = shadowOf(external).getNextStartedActivity();
        assertEquals(1, card.getIntExtra("moduleFlag", 0));
        // The external card gets moduleFlag 1 and the whole ExternalUserModel as a serializable
        // extra, not only an id.
        assertEquals("e1", ((ExternalUserModel) card.getSerializableExtra("externalUser")).getExternalUserId());
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE);
        clickRow(contacts, 1, R.id.call_phone_iv);
        assertEquals("tel:13900000002", shadowOf(external).getNextStartedActivity().getDataString());
    }

    @Test
    public void phoneContactsAreSearchedInThePhoneBook() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE);
        phoneBook(new String[]{"李雷", "13700000001", "L"}, new String[]{"韩梅梅", "13700000002", "H"});
        View book = main.addressBookFragment.getView();
        function("手机通讯录");
        // Choosing the phone book function moves the address book pager to page 1.
        assertEquals(1, ((ViewPager) book.findViewById(R.id.pager)).getCurrentItem());
        // The phone search reads this static list, so the test waits until the page has loaded
        // both entries.
        idleUntil(() -> PhoneContactsFragment.contactsInfoSearchAllList.size() == 2);

        book.findViewById(R.id.tab_search_iv).performClick();
        UserSearchActivity phone = next(main, UserSearchActivity.class);
        // The term matches only the L entry, and no server call is made for it.
        ListView found = search(phone, "李", 1);
        assertEquals("13700000001", rowText(found, 0, R.id.phone_tv));
        clickRow(found, 0, R.id.send_message_iv);
        assertEquals("smsto:13700000001", shadowOf(phone).getNextStartedActivity().getDataString());
        clickRow(found, 0, R.id.call_phone_iv);
        assertEquals("tel:13700000001", shadowOf(phone).getNextStartedActivity().getDataString());
    }

    @Test
    public void chatGroupsOpenTheirChatAndTeamsTheirDetail() {
        TeamListActivity teams = function("群组", TeamListActivity.class);
        teams.findViewById(R.id.search_name_et).performClick();
        UserSearchActivity groups = next(teams, UserSearchActivity.class);
        ListView found = search(groups, "项目", 2);
        // The group search sends the term as name to myGroupList.
        assertEquals("项目", jsonStr("myGroupList").get("name").getAsString());
        assertEquals("3人", rowText(found, 0, R.id.number_tv));
        clickRow(found, 0, R.id.content_layout);
        assertEquals(Collections.singletonList("tg1"), NimUIKit.getStartedTeamSessions());
        // Opening tg1 records "0", the update flag of that group.
        assertEquals("0", Constant.curTeamIsUpdateImGroup);

        ((ViewPager) teams.findViewById(R.id.pager)).setCurrentItem(1);
        teams.findViewById(R.id.search_name_et).performClick();
        UserSearchActivity virtual = next(teams, UserSearchActivity.class);
        found = search(virtual, "团队", 2);
        assertEquals("团队", jsonStr("teamList").get("name").getAsString());
        clickRow(found, 0, R.id.content_layout);
        // A team result opens TeamDetailActivity with the TeamModel passed as a serializable
        // extra.
        assertEquals("tm1", ((TeamModel) next(virtual, TeamDetailActivity.class).getIntent()
                .getSerializableExtra("teamModel")).getTeamId());
    }
}
