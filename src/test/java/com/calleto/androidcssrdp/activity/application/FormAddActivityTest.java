/*
 * Exercises the form-filling screen against the stub backend. Each test opens a leave form as a
 * new, edited or copied record, drives its field widgets and dialogs as a user would, and reads
 * back the requests the backend recorded. Saving runs in stages: device-side form rules, a
 * formVerify call, a flowCheck when the form has a flow, the save or update call, and finally a
 * prompt to submit the task. Tests tell these stages apart by the save button's label, the last
 * endpoint recorded, and the dialog or toast showing. They therefore wait on those with idleUntil
 * rather than assuming any timing.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.areaSelect.AreaSelectTextView;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.calleto.androidcssrdp.weight.attachment.AttachmentTextView;
import com.calleto.androidcssrdp.weight.dateSelect.DateSelectTextView;
import com.calleto.androidcssrdp.weight.dropSelect.DropSelectTextView;
import com.calleto.androidcssrdp.weight.link.LinkInnerLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

public class FormAddActivityTest extends FormEngineTest {

    /**
     * Reads the save button's current caption, which the form switches from the next-step label to
     * the save label once the flow check passes.
     */
    private static String saveLabel(FormAddActivity form) {
        return ((TextView) form.findViewById(R.id.save_tv)).getText().toString();
    }

    @Test
    public void fillTheFormAndSubmitItsTask() {
        FormAddActivity form = openLeaveForm();
        assertEquals("请假申请", form.titleBarNameTv.getText().toString());
        // The leave form built from the stub definition has 22 field rows. The ids used below,
        // such as e1, e3 and e18, pick rows from it through row().
        assertEquals(22, ((ViewGroup) form.findViewById(R.id.root_layout)).getChildCount());
        ((SingleInputLinearLayout) row(form, "e1")).getEditText().setText("年假申请");
        ((MultiInputLinearLayout) row(form, "e2")).getEditText().setText("回家探亲");
        ((AmountInputLinearLayout) row(form, "e3")).getEditText().setText("3");
        // Tapping a date field opens a TimePickerView dialog, and selectAndConfirm on the latest
        // dialog answers it. The chosen day is later sent as startDate in yyyy-MM-dd form.
        find(row(form, "e4"), DateSelectTextView.class).performClick();
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MAY, 6);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(date);
        // Option index 1 comes back as leaveType 2 in the saved body, so the field sends the
        // option's value and not its position.
        find(row(form, "e5"), DropSelectTextView.class).performClick();
        ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        find(row(form, "e18"), AreaSelectTextView.class).performClick();
        Dialog areaDialog = ShadowDialog.getLatestDialog();
        ListView areas = find(areaDialog.getWindow().getDecorView(), ListView.class);
        // Each tap on the first entry moves the area dialog one level down. The loop stops once
        // the dialog closes or after four taps. The saved area value is three levels joined with
        // hyphens.
        for (int level = 0; level < 4 && areaDialog.isShowing(); level++) {
            areas.performItemClick(null, 0, 0);
        }
        ((ViewGroup) find(row(form, "e22"), FlowLayout.class)).getChildAt(0).performClick();

        // The form has a flow: the first tap checks it; with no approvers to choose, the next tap saves.
        assertEquals("下一步", saveLabel(form));
        // An empty counterSetList leaves no approver to choose. Instead of opening the check
        // screen, the form only switches its button to the save label.
        answer("flowCheck", "{\"code\":\"1\",\"data\":{\"counterSetList\":[]}}");
        form.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> "保存".equals(saveLabel(form)));
        form.findViewById(R.id.save_tv).performClick();
        // Waiting for the submit question ensures the save request is already recorded before its
        // body is read below.
        idleUntil(() -> dialogShows("是否需要提交该任务?"));
        // A new record is saved with operation formId.save, which is f1.save here.
        assertEquals("f1.save", backend.last("private/leaveSave").params.get("operation"));
        JsonObject sent = jsonStr("private/leaveSave");
        assertEquals("年假申请", sent.get("title").getAsString());
        assertEquals("回家探亲", sent.get("reason").getAsString());
        assertEquals("3", sent.get("days").getAsString());
        assertEquals("2024-05-06", sent.get("startDate").getAsString());
        assertEquals("2", sent.get("leaveType").getAsString());
        assertEquals("北京市-市辖区-东城区", sent.get("area").getAsString());
        assertEquals("t1", sent.getAsJsonArray("tags").get(0).getAsString());
        assertEquals("flow1", sent.get("flowId").getAsString());

        // Confirming submits the task with the id the save answer returned (ta9 in the stub) and
        // closes the form.
        clickInLatestDialog("确认");
        idleUntil(form::isFinishing);
        assertEquals("ta9", backend.last("taskSubmit").params.get("taskApplyId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedCheckShowsTheServersMessageAndADraftIsKept() {
        FormAddActivity form = openLeaveForm();
        // A formVerify answer with code 2 carries a message, which the form shows as a toast
        // before stopping.
        answer("formVerify", "{\"code\":\"2\",\"message\":\"请假事由不能为空\"}");
        form.findViewById(R.id.save_tv).performClick();
        idleUntil(() -> "请假事由不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The save button is usable again, so a refused check does not leave the form locked.
        assertTrue(form.findViewById(R.id.save_tv).isClickable());
        // formVerify is still the last recorded request, which shows that no save call followed
        // the refusal.
        assertEquals("formVerify", backend.requests().get(backend.requests().size() - 1).endpoint);
        assertFalse(form.isFinishing());

        ((SingleInputLinearLayout) row(form, "e1")).getEditText().setText("草稿");
        // The title bar's right button stores a draft through formTempSave with the fields as they
        // are now, even after the refusal above, and then closes the form.
        form.rightTv.performClick();
        idleUntil(form::isFinishing);
        assertEquals("f1.save", backend.last("formTempSave").params.get("operation"));
        assertEquals("草稿", jsonStr("formTempSave").get("title").getAsString());
    }

    /** Opens the form as the record detail's "修改" (moduleFlag 1) or copy (moduleFlag 2, with the copy's answer) does. */
    private FormAddActivity openFromDetail(int moduleFlag, String copyDataStr) {
        grantLocation();
        openMain();
        // The FormMethod carries the save, update and copy endpoints the form will post to. The
        // tests check which of them each mode uses.
        FormMethod formMethod = new FormMethod();
        formMethod.setSaveURL(Constant.PRIVATE_URL + "/leaveSave");
        formMethod.setUpdateURL(Constant.PRIVATE_URL + "/leaveUpdate");
        formMethod.setCopyURL(Constant.PRIVATE_URL + "/leaveCopy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormAddActivity.class);
        intent.putExtra("formId", "f1");
        intent.putExtra("dataId", "d1");
        intent.putExtra("formMethod", formMethod);
        intent.putExtra("moduleFlag", moduleFlag);
        if (copyDataStr != null) {
            intent.putExtra("copyDataStr", copyDataStr);
        }
        // setup() takes the activity through create, start and resume. The fields arrive
        // asynchronously, so the method waits until the root layout has rows.
        FormAddActivity form = Robolectric.buildActivity(FormAddActivity.class, intent).setup().get();
        LinearLayout fields = form.findViewById(R.id.root_layout);
        idleUntil(() -> fields.getChildCount() > 0);
        return form;
    }

    @Test
    public void editARecordAndCopyOne() throws Exception {
        FormAddActivity edit = openFromDetail(1, null);
        // In edit mode the form loads the record through formUpdateInit, sending the dataId taken
        // from the intent.
        assertEquals("d1", jsonStr("formUpdateInit").get("dataId").getAsString());
        assertEquals("年假三天", ((SingleInputLinearLayout) row(edit, "e1")).getEditText().getText().toString());
        assertEquals("事假", find(row(edit, "e5"), DropSelectTextView.class).getText().toString());
        // An edited record's button shows the save label from the start, not the next-step label.
        assertEquals("保存", saveLabel(edit));
        ((AmountInputLinearLayout) row(edit, "e3")).getEditText().setText("4");
        edit.findViewById(R.id.save_tv).performClick();
        idleUntil(edit::isFinishing);
        // In edit mode both the verify call and the update call carry f1.update. The update body
        // keeps dataId d1 and unchanged fields such as the title.
        assertEquals("f1.update", backend.last("formVerify").params.get("operation"));
        assertEquals("f1.update", backend.last("private/leaveUpdate").params.get("operation"));
        assertEquals("d1", jsonStr("private/leaveUpdate").get("dataId").getAsString());
        assertEquals("4", jsonStr("private/leaveUpdate").get("days").getAsString());
        assertEquals("年假三天", jsonStr("private/leaveUpdate").get("title").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Copy mode takes the record as JSON text in copyDataStr. The test builds that text from
        // the data member of the stub file, with the path resolved against the working directory.
        String copy = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/backend/data/private/leaveCopy.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject().get("data").toString();
        FormAddActivity copied = openFromDetail(2, copy);
        assertEquals("年假三天", ((SingleInputLinearLayout) row(copied, "e1")).getEditText().getText().toString());
        // A copy behaves like a new record: it shows the next-step label, sends f1.save on verify,
        // and leaves dataId out of the flow-check body. It still carries the copied title.
        assertEquals("下一步", saveLabel(copied));
        saveUntil(copied, "flowCheck");
        assertEquals("f1.save", backend.last("formVerify").params.get("operation"));
        assertEquals("年假三天", jsonStr("flowCheck").get("title").getAsString());
        assertFalse(jsonStr("flowCheck").has("dataId"));
    }

    @Test
    public void aRecordWhoseAmountCameAsANumberOpensForEditing() throws Exception {
        // Rewrites the stub's formUpdateInit answer so item e3 has type 6, isUpperCase 0 and a
        // numeric dataValue of 3 instead of text. formJson is a JSON string inside the answer, so
        // it is parsed, edited and written back as a string.
        JsonObject init = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/backend/data/formUpdateInit.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject formJson = JsonParser.parseString(init.getAsJsonObject("data").get("formJson").getAsString()).getAsJsonObject();
        for (JsonElement item : formJson.getAsJsonArray("items")) {
            if ("e3".equals(item.getAsJsonObject().get("id").getAsString())) {
                item.getAsJsonObject().addProperty("type", "6");
                item.getAsJsonObject().addProperty("isUpperCase", "0");
                item.getAsJsonObject().addProperty("dataValue", 3);
            }
        }
        init.getAsJsonObject("data").addProperty("formJson", formJson.toString());
        answer("formUpdateInit", init.toString());
        FormAddActivity edit = openFromDetail(1, null);
        assertEquals("年假三天", ((SingleInputLinearLayout) row(edit, "e1")).getEditText().getText().toString());
        // The form must still open and build e3 as an amount row when its value arrives as a JSON
        // number.
        assertTrue(row(edit, "e3") instanceof AmountInputLinearLayout);
    }

    @Test
    public void aRecordWhoseAreaHasNoCountyOpensForCopy() throws Exception {
        JsonObject copy = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/backend/data/private/leaveCopy.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        JsonObject formJson = JsonParser.parseString(copy.get("formJson").getAsString()).getAsJsonObject();
        for (JsonElement item : formJson.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsString().equals("e18")) {
                // What the area picker writes for a place chosen without a county.
                item.getAsJsonObject().addProperty("dataValue", "北京市-市辖区-");
            }
        }
        copy.addProperty("formJson", formJson.toString());
        FormAddActivity copied = openFromDetail(2, copy.toString());
        // The value keeps its trailing hyphen and is shown unchanged in the area field.
        assertEquals("北京市-市辖区-", find(row(copied, "e18"), AreaSelectTextView.class).getText().toString());
    }

    /** The camera the screen opened takes a photo. */
    private static void takePhoto(Activity screen) throws Exception {
        // Takes the camera intent the screen started for a result and writes a 40×20 JPEG to
        // ImageSelectorActivity.cameraPath. It then returns RESULT_OK with an empty intent and
        // drains the main looper so the screen handles the result.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (FileOutputStream photo = new FileOutputStream(ImageSelectorActivity.cameraPath)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoAFileThePlaceAndALinkTakeTheirInput() throws Exception {
        BDLocation here = new BDLocation();
        here.setAddrStr("北京市东城区正义路2号");
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        // Sets the location the form's place row receives. Its address, longitude and latitude are
        // checked in the saved place string at the end.
        LocationClient.setTestLocation(here);
        // Camera and storage permissions are granted up front, so taking a photo goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FormAddActivity form = openLeaveForm();
        // Draining the main looper lets the location reach the place row before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsOf(row(form, "e10")).contains("北京市东城区正义路2号"));

        // Earlier started activities are cleared, so getNextStartedActivity returns the one the
        // link row starts: a form list for form f1.
        shadowOf(form).clearNextStartedActivities();
        find(row(form, "e17"), LinkInnerLinearLayout.class).performClick();
        Intent link = shadowOf(form).getNextStartedActivity();
        assertEquals(FormListActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("f1", link.getStringExtra("formId"));

        GridView photos = find(row(form, "e19"), GridView.class);
        // Cell 0 is built straight from the grid's adapter. Clicking its content layout opens the
        // source dialog, which is answered with the camera option.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.content_layout).performClick();
        clickInLatestDialog("拍照");
        takePhoto(form);
        // After one photo the grid's adapter reports two cells.
        assertEquals(2, photos.getAdapter().getCount());
        // Keeps the photo's file name so it can be matched against the uploaded parameter later.
        String photo = new File(ImageSelectorActivity.cameraPath).getName();

        find(row(form, "e8"), AttachmentTextView.class).performClick();
        AttachDownloadActivity files = startNext(form, AttachDownloadActivity.class);
        files.findViewById(R.id.add_layout).performClick();
        clickInLatestDialog("拍照");
        takePhoto(files);
        // Closing the attachment screen through its right button hands the file back, and the row
        // then reports one attachment.
        files.rightTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已有附件1个", find(row(form, "e8"), AttachmentTextView.class).getText().toString());

        answer("flowCheck", "{\"code\":\"1\",\"data\":{\"counterSetList\":[]}}");
        saveUntil(form, "flowCheck");
        idleUntil(() -> "保存".equals(saveLabel(form)));
        // The second saveUntil targets the save endpoint, once the flow check has turned the
        // button into the save label.
        saveUntil(form, "private/leaveSave");
        assertTrue(jsonStr("private/leaveSave").get("place").getAsString().startsWith("北京市东城区正义路2号,经度:116.4,纬度:39.9"));
        // Files are sent as parameters named by item id and index, each holding a file name: e19_0
        // for the first photo and e8_0 for the first attachment.
        assertEquals(photo, backend.last("private/leaveSave").params.get("e19_0"));
        assertEquals(new File(ImageSelectorActivity.cameraPath).getName(), backend.last("private/leaveSave").params.get("e8_0"));
    }

    @Test
    public void theFormsRulesStopOrRemindAndTheServersMessagesAskFirst() {
        FormAddActivity form = openLeaveForm();
        EditText days = ((AmountInputLinearLayout) row(form, "e3")).getEditText();
        // Twenty days breaks a form rule that stops the save. Its dialog offers only confirm, no
        // request is sent, and the save button stays usable.
        days.setText("20");
        int before = backend.requests().size();
        form.findViewById(R.id.save_tv).performClick();
        assertTrue(dialogShows("请假天数不能超过15天"));
        assertFalse(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消"));
        clickInLatestDialog("确认");
        assertEquals(before, backend.requests().size());
        assertTrue(form.findViewById(R.id.save_tv).isClickable());

        // Five days passes that rule but trips a reminder. Confirming it lets the save continue to
        // formVerify, whose judgeMessageList entries are then shown as a question.
        days.setText("5");
        answer("formVerify", "{\"code\":\"1\",\"data\":{\"judgeMessageList\":[\"与已有申请时间重叠\"]}}");
        form.findViewById(R.id.save_tv).performClick();
        assertTrue(dialogShows("请假超过3天需部门经理审批"));
        clickInLatestDialog("确认");
        idleUntil(() -> dialogShows("与已有申请时间重叠"));
        // Cancelling that question stops before any save request. formVerify stays the last
        // endpoint and the button is usable again.
        clickInLatestDialog("取消");
        assertEquals("formVerify", backend.requests().get(backend.requests().size() - 1).endpoint);
        assertTrue(form.findViewById(R.id.save_tv).isClickable());
    }
}
