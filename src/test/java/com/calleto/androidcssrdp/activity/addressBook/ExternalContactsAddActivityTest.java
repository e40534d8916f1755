/*
 * Drives the three ways an external contact is added or changed, all against the shared server's
 * default answers. The first types a form and saves it, the second photographs a business card and
 * reads it by OCR into the form, and the third edits a contact opened from its card. Requests are
 * checked through the server's records, with jsonStr decoding the JSON the app sends in a form
 * parameter. Screens are reached through the started Intents.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ExternalContactsAddActivityTest extends AddressBookTest {

    /** Taps the "+" of the external contacts; the popup of ways to add shows. */
    private PopupWindow addPopup() {
        // Waiting for the two external contacts first lets the fragment finish loading before the
        // tap.
        rows(main.addressBookFragment.getView().findViewById(R.id.contacts_lv), 2);
        main.addressBookFragment.getView().findViewById(R.id.add_contacts_layout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void type(ExternalContactsAddActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static JsonObject jsonStr(String endpoint) {
        // Reads the last request to the endpoint and parses its jsonStr parameter as a JSON
        // object.
        return JsonParser.parseString(backend.last(endpoint).params.get("jsonStr")).getAsJsonObject();
    }

    @Test
    public void aContactTypedInIsSavedWithItsLabel() {
        addPopup().getContentView().findViewById(R.id.form_input_tv).performClick();
        ExternalContactsAddActivity add = next(main, ExternalContactsAddActivity.class);
        assertEquals("添加外部联系人", add.titleBarNameTv.getText().toString());
        FlowLayout labels = add.findViewById(R.id.label_layout);
        // The labels load from the server; three children mean the answer has arrived.
        idleUntil(() -> labels.getChildCount() == 3);

        // Checks run name, then phone, then label: with only a name the phone message shows, and
        // once a phone is typed the label message shows.
        type(add, R.id.name_et, "孙总");
        add.rightTv.performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone_et, "13600000001");
        add.rightTv.performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        find(labels, "合作伙伴").performClick();
        type(add, R.id.company_et, "云帆物流");
        add.rightTv.performClick();
        // When a company name is given, saving first asks, quoting that name, whether to add it to
        // the customer resources.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否将云帆物流企业添加至您的客户资源库?"));
        clickInLatestDialog("确认");
        idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = jsonStr("externalContactsAdd");
        assertEquals("0", sent.get("isAddToCustomer").getAsString());
        JsonObject contact = sent.getAsJsonArray("externalUserList").get(0).getAsJsonObject();
        assertEquals("孙总", contact.get("name").getAsString());
        assertEquals("13600000001", contact.get("phone").getAsString());
        // labelList is compared as JSON text, so order and quoting matter.
        assertEquals("[\"合作伙伴\"]", contact.get("labelList").toString());

        assertTrue(Constant.externalContactsRefreshFlag);
        // The count is taken before returning, so the wait below needs a request made after the
        // save.
        int lists = sentTo("externalContactsList");
        backToMain();
        idleUntil(() -> sentTo("externalContactsList") > lists);
        // Returning to the main window sent a new list request and cleared the flag that the save
        // had set.
        assertFalse(Constant.externalContactsRefreshFlag);
    }

    @Test
    public void aBusinessCardIsPhotographedAndReadIntoANewContact() throws Exception {
        // Granted before the tap so the app's permission checks pass.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPopup().getContentView().findViewById(R.id.form_card_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectArrayDialog);
        clickInLatestDialog("拍照");
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data Intent, so the photo is the four bytes written beforehand to
        // ImageSelectorActivity.cameraPath.
        Files.write(new File(ImageSelectorActivity.cameraPath).toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil(() -> {
            Intent started = shadowOf(main).peekNextStartedActivity();
            // A permission request (no screen of the app) from a main window of an earlier test is passed over.
            if (started != null && started.getComponent() == null) {
                shadowOf(main).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        // The OCR call goes to the same server, because AppTest points cssrdp.ocr at it, and
        // carries an access_token parameter.
        assertEquals("ocr_token_1", backend.last("rest/2.0/ocr/v1/business_card").params.get("access_token"));

        ExternalContactsAddActivity add = next(main, ExternalContactsAddActivity.class);
        // The form fields come from the server's OCR answer, one field per card item.
        assertEquals("李明", text(add, R.id.name_et));
        assertEquals("13700000005", text(add, R.id.phone_et));
        assertEquals("liming@example.com", text(add, R.id.email_et));
        assertEquals("示例电子科技有限公司", text(add, R.id.company_et));
        assertEquals("浙江省杭州市滨江区江南大道2号", text(add, R.id.address_et));
    }

    @Test
    public void theCardsEditorLoadsTheContactAndSavesTheChange() {
        ListView contacts = rows(main.addressBookFragment.getView().findViewById(R.id.contacts_lv), 2);
        // The listener sits on the row's content_layout, so that child is tapped.
        clickRow(contacts, 0, R.id.content_layout);
        TeamUserInfoActivity card = next(main, TeamUserInfoActivity.class);
        idleUntil(() -> text(card, R.id.name_tv).length() > 0);
        card.findViewById(R.id.edit_tv).performClick();
        ExternalContactsAddActivity edit = next(card, ExternalContactsAddActivity.class);
        assertEquals("修改外部联系人", edit.titleBarNameTv.getText().toString());
        // The edit form fills in after the externalContactsUpdateInit answer for contact e1.
        idleUntil(() -> "陈经理".equals(text(edit, R.id.name_et)));
        assertEquals("e1", backend.last("externalContactsUpdateInit").params.get("externalUserId"));
        assertEquals("远航贸易有限公司", text(edit, R.id.company_et));
        assertEquals(2, ((FlowLayout) edit.findViewById(R.id.label_layout)).getChildCount());

        type(edit, R.id.duty_et, "采购总监");
        edit.rightTv.performClick();
        idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = jsonStr("externalContactsUpdate");
        assertEquals("e1", sent.get("externalUserId").getAsString());
        assertEquals("采购总监", sent.get("position").getAsString());
        // labelList holds only "客户", although the form shows two labels.
        assertEquals("[\"客户\"]", sent.get("labelList").toString());
        // Saving the edit also closes the card that opened it.
        assertTrue(card.isFinishing());
    }
}
