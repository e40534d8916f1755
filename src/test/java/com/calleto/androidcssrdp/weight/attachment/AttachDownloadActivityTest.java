/*
 * Drives the attachment screen end to end under Robolectric, reached from a leave record's detail
 * screen. One test downloads an attachment and checks the view intent that opens it. The other
 * reopens the list in edit mode, deletes an attachment, adds a camera photo and a recorded video,
 * and sends the list back by broadcast. Both tests grant permissions on the shadowed application
 * before opening the screen: storage for both, and camera and audio as well for the edit test.
 * openAttachmentsOfARecord gives each test a new AttachDownloadActivity started from the detail
 * screen's field list.
 */
package com.calleto.androidcssrdp.weight.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.LoggedInTest;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.vedioRecord.VideoRecordActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachDownloadActivityTest extends LoggedInTest {

    /** Opens the record's attachments from its detail, as the attachment row's eye does. */
    private AttachDownloadActivity openAttachmentsOfARecord() {
        FormDetailActivity detail = openLeaveDetail(0);
        RecyclerView fields = detail.findViewById(R.id.detail_listview);
        // The RecyclerView has no children until it is measured and laid out; a pass 1080 wide and
        // up to 20000 tall lays out enough rows that child index 2 exists for getChildAt.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        fields.layout(0, 0, 1080, 20000);
        fields.getChildAt(2).findViewById(R.id.preview_iv).performClick();
        // startNext is given the detail screen and the expected class, so the click above must
        // have started an AttachDownloadActivity.
        return startNext(detail, AttachDownloadActivity.class);
    }

    @Test
    public void aRecordsAttachmentIsDownloadedAndOpened() {
        // Deleting any earlier copy first means the isFile check below can only pass on a file
        // this run downloaded.
        new File(MyApp.ATTACHEMNT_BASE_PATH, "请假单.txt").delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AttachDownloadActivity attachments = openAttachmentsOfARecord();
        assertEquals("附件查看", ((TextView) attachments.findViewById(R.id.title_name_tv)).getText().toString());
        // In view mode the add layout is hidden, so nothing can be added from here.
        assertEquals(View.GONE, attachments.findViewById(R.id.add_layout).getVisibility());
        ListView list = attachments.findViewById(R.id.flow_list);
        // getView(0, null, list) builds the first row directly from the adapter, so its texts can
        // be read without the ListView having laid out.
        assertTrue(textsOf(list.getAdapter().getView(0, null, list)).contains("请假单.txt"));

        // The row click only asks for confirmation; the download starts after "确认" is pressed, and
        // its end is seen only through the toast text that idleUntil waits for.
        list.performItemClick(null, 0, 0);
        clickInLatestDialog("确认");
        idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(MyApp.ATTACHEMNT_BASE_PATH, "请假单.txt").isFile());
        // After the download the screen starts a view intent, and its type must be text/plain for
        // this .txt file.
        Intent open = shadowOf(attachments).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void anEditedAttachmentListDeletesTakesAPhotoAndAVideoAndGoesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AttachDownloadActivity view = openAttachmentsOfARecord();
        // The element from the intent is switched to module flag 1 and isEdit "0", and a new
        // AttachmentTextView is built from it; its click opens the same screen again, now titled
        // "附件上传".
        ElementModel element = (ElementModel) view.getIntent().getSerializableExtra("elementModel");
        element.setModuleFlag(1);
        element.setIsEdit("0");
        new AttachmentTextView<>(view, element).performClick();
        AttachDownloadActivity edit = startNext(view, AttachDownloadActivity.class);
        assertEquals("附件上传", ((TextView) edit.findViewById(R.id.title_name_tv)).getText().toString());
        ListView list = edit.findViewById(R.id.flow_list);

        // The delete reply is queued before the click, so the request sent after "确定" gets code 1;
        // the count falling to 0 and attachmentId "a1" being sent show the row was removed through
        // the backend.
        answer("attachmentDelete", "{\"code\": \"1\", \"message\": \"删除成功\"}");
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_iv).performClick();
        clickInLatestDialog("确定");
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("a1", backend.last("attachmentDelete").params.get("attachmentId"));

        edit.findViewById(R.id.add_layout).performClick();
        clickInLatestDialog("拍照");
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is delivered without a real capture, so a 4x4 PNG is first written to
        // ImageSelectorActivity.cameraPath; after RESULT_OK the list goes from 0 to 1 item.
        try (FileOutputStream out = new FileOutputStream(ImageSelectorActivity.cameraPath)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getCount());

        edit.findViewById(R.id.add_layout).performClick();
        clickInLatestDialog("录像");
        Intent recorder = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(VideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
        // The recorder's result carries the video as a single path in the outputList extra.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_1.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(edit).receiveResult(recorder, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(video.getPath()))));
        // Unlike the photo, the count reaches 2 only later, so it is polled; the new first row
        // shows the name with _c before the extension, so VID_1.mp4 becomes VID_1_c.mp4.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(textsOf(list.getAdapter().getView(0, null, list)).contains("VID_1_c.mp4"));

        // The right title button returns the list: the last broadcast on the application has the
        // element id as its action and both attachments, and the screen finishes.
        edit.findViewById(R.id.right_tv).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(element.getId(), back.getAction());
        assertEquals(2, ((List<?>) back.getSerializableExtra("attachmentList")).size());
        assertTrue(edit.isFinishing());
    }
}
