/*
 * Covers TeamUserInfoActivity, the card for a colleague or an external contact. A colleague card
 * is reached through page 1 of the organization screen and filled from the userDetail response,
 * which is stubbed per test. An external card is reached from the address book list and filled
 * from externalContactsDetail. The card's chat, SMS, call and edit actions use fields of the
 * loaded model, so a detail failure or a missing chat account changes what they do.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class TeamUserInfoActivityTest extends AddressBookTest {

    /**
     * Stubs userDetail with the given userModel and a single department string, then opens member
     * row 1 on the organization screen. The card loads its detail asynchronously, so it is
     * returned only once the name is filled.
     */
    private TeamUserInfoActivity colleague(String userModel) {
        answer("userDetail", "{\"code\":\"1\",\"data\":{\"userModel\":" + userModel + ",\"depert\":[\"示例科技有限公司/研发部\"]}}");
        OrganizationListActivity organization = function("组织架构", OrganizationListActivity.class);
        ((ViewPager) organization.findViewById(R.id.pager)).setCurrentItem(1);
        clickRow(rows(organization.findViewById(R.id.user_list), 4), 1, R.id.content_layout);
        TeamUserInfoActivity card = next(organization, TeamUserInfoActivity.class);
        idleUntil(() -> text(card, R.id.name_tv).length() > 0);
        return card;
    }

    @Test
    public void aColleaguesCardCallsTextsAndChats() {
        // This model includes imUserId, which the chat action needs, along with phone and work
        // number.
        TeamUserInfoActivity card = colleague("{\"userId\":\"u2\",\"userName\":\"李四\",\"phone\":\"13800000002\","
                + "\"email\":\"lisi@example.com\",\"workNo\":\"A002\",\"imUserId\":\"im_u2\",\"headColor\":\"#2d8cf0\"}");
        assertEquals("u2", backend.last("userDetail").params.get("userId"));
        assertEquals("李四", text(card, R.id.name_tv));
        assertEquals("13800000002", text(card, R.id.phone_tv));
        // The department line is the stubbed depert string, shown as it is.
        assertEquals("示例科技有限公司/研发部", text(card, R.id.depart_tv));
        assertEquals("A002", text(card, R.id.work_no_tv));

        card.findViewById(R.id.chart_layout).performClick();
        // The P2P session is opened with imUserId, not userId.
        assertEquals(Collections.singletonList("im_u2"), NimUIKit.getStartedP2PSessions());

        // All three permissions are granted before the SMS and call actions are tried.
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.send_message_layout).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals("smsto:13800000002", sms.getDataString());
        card.findViewById(R.id.call_phone_layout).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void aColleagueWithoutChatAccountGetsTheNoticeInsteadOfAChat() {
        // The model has no imUserId, so chat cannot start.
        TeamUserInfoActivity card = colleague("{\"userId\":\"u2\",\"userName\":\"李四\",\"phone\":\"13800000002\"}");
        card.findViewById(R.id.chart_layout).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该功能为高级版功能，请升级后使用"));
        assertTrue(NimUIKit.getStartedP2PSessions().isEmpty());
    }

    @Test
    public void aColleaguesCardWhoseDetailFailedIgnoresTextAndCall() {
        // code "2" makes the detail request fail, so the card never gets a model.
        answer("userDetail", "{\"code\":\"2\",\"message\":\"查询失败\"}");
        OrganizationListActivity organization = function("组织架构", OrganizationListActivity.class);
        ((ViewPager) organization.findViewById(R.id.pager)).setCurrentItem(1);
        clickRow(rows(organization.findViewById(R.id.user_list), 4), 1, R.id.content_layout);
        TeamUserInfoActivity card = next(organization, TeamUserInfoActivity.class);
        // The name never fills on failure, so the test waits for the request itself.
        idleUntil(() -> sentTo("userDetail") == 1);

        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.send_message_layout).performClick();
        card.findViewById(R.id.call_phone_layout).performClick();
        // Neither an SMS composer nor a call is started without the colleague's number.
        for (Intent started; (started = shadowOf(card).getNextStartedActivity()) != null; ) {
            assertNull(started.getData());
        }
    }

    @Test
    public void anExternalContactsCardShowsItsLabelsAndOpensTheEditor() {
        // The address book opens on the external contacts list, so row 0 is the first external
        // contact.
        ListView contacts = rows(main.addressBookFragment.getView().findViewById(R.id.contacts_lv), 2);
        clickRow(contacts, 0, R.id.content_layout);
        TeamUserInfoActivity card = next(main, TeamUserInfoActivity.class);
        idleUntil(() -> text(card, R.id.name_tv).length() > 0);
        // The external card asks externalContactsDetail for the row's externalUserId.
        assertEquals("e1", backend.last("externalContactsDetail").params.get("externalUserId"));
        assertEquals("远航贸易有限公司", text(card, R.id.depart_tv));
        assertEquals("采购经理", text(card, R.id.external_duty_tv));
        assertEquals("chen_jl", text(card, R.id.external_wechart_tv));
        FlowLayout labels = card.findViewById(R.id.external_label_layout);
        assertEquals(1, labels.getChildCount());
        assertNotNull(find(labels, "客户"));
        // The extra block with duty, WeChat id and labels is shown only for external contacts.
        assertEquals(View.VISIBLE, card.findViewById(R.id.external_person_info_layout).getVisibility());

        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.call_phone_layout).performClick();
        assertEquals("tel:13900000001", shadowOf(card).getNextStartedActivity().getDataString());

        assertEquals("编辑", text(card, R.id.edit_tv));
        card.findViewById(R.id.edit_tv).performClick();
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(ExternalContactsAddActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened with moduleFlag 1 and the contact's externalUserId.
        assertEquals(1, edit.getIntExtra("moduleFlag", 0));
        assertEquals("e1", edit.getStringExtra("externalUserId"));
    }
}
