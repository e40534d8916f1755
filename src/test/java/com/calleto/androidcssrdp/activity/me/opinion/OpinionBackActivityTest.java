/*
 * Covers sending feedback from the Me tab. The contact field is prefilled, the picture grid grows
 * through album results up to nine, and saving sends the chosen type, text, contact and a file for
 * the ninth picture in feedBackSave. The temporary folder supplies real file paths for the fake
 * album results. Storage and camera permissions are granted up front so that the picker dialog can
 * go on to the album.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

public class OpinionBackActivityTest extends MainWindowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps the grid's add cell and answers the album with this many new pictures. */
    private void addPictures(OpinionBackActivity screen, int count) throws Exception {
        // The add cell is always the last row. With no pictures yet it is the only row, so the
        // index is 0.
        int last = rows(screen.picGv) - 1;
        screen.picGv.getAdapter().getView(last, null, screen.picGv).findViewById(R.id.content_layout).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent album = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pictures.add(folder.newFile().getPath());
        }
        // The album result carries the new paths under "outputList", as if the album screen had
        // returned them.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", pictures));
    }

    @Test
    public void feedbackIsSentWithTypeTextContactAndUpToNinePictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        OpinionBackActivity screen = fromMeTab("意见反馈", OpinionBackActivity.class);
        assertEquals("13800000001", screen.phoneEt.getText().toString());
        // An empty grid has one row, which is the add cell.
        assertEquals(1, rows(screen.picGv));

        addPictures(screen, 2);
        // Two pictures plus the add cell make three rows.
        assertEquals(3, rows(screen.picGv));
        addPictures(screen, 7);
        // After 2 + 7 = 9 pictures there are nine rows, so the add cell is gone at the limit.
        assertEquals(9, rows(screen.picGv));
        // Row 8 is now a picture rather than the add cell, so it shows its delete icon.
        assertEquals(android.view.View.VISIBLE, screen.picGv.getAdapter().getView(8, null, screen.picGv)
                .findViewById(R.id.delete_iv).getVisibility());

        screen.questionTwoTv.performClick();
        screen.opinionEt.setText("审批列表偶尔加载慢");
        int mark = mark();
        screen.saveTv.performClick();
        BackendServer.Request sent = sentAfter(mark, "feedBackSave");
        // Tapping the second question type is sent as type 1.
        assertEquals(1, sentJson("feedBackSave").get("type").getAsInt());
        assertEquals("审批列表偶尔加载慢", sentJson("feedBackSave").get("description").getAsString());
        assertEquals("13800000001", sentJson("feedBackSave").get("contactWay").getAsString());
        // With nine pictures attached, the request carries a non-empty file8 parameter.
        assertFalse(sent.params.get("file8").isEmpty());
        idleUntil(screen::isFinishing);

        // The history button still opens the history list after the save has begun finishing the
        // screen.
        screen.rightTv.performClick();
        next(screen, OpinionHisListActivity.class);
    }
}
