/*
 * Checks the personal info screen opened from the me tab. The profile from userDetail must fill
 * its rows, and a QQ tap and a WeChat unbind must send thirdUnbinnd with the right fields. An
 * album picture must be uploaded as the avatar, a name edit must be saved, and a tap before the
 * profile arrives must start nothing. Each backend check takes mark() before the action and calls
 * sentAfter afterwards, so an earlier request to the same endpoint cannot satisfy it.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.umeng.socialize.UMShareAPI;
import com.yongchun.library.view.AlbumSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PersonInfoActivityTest extends MainWindowTest {
    /**
     * Holds the picture file returned as the album's result; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theProfileShowsAndBindsQqAndUnbindsWechat() {
        PersonInfoActivity info = fromMeTab("个人信息", PersonInfoActivity.class);
        // The rows fill only after userDetail answers, so the test waits for the name before
        // reading the other rows.
        idleUntil(() -> "张三".contentEquals(info.nameTv.getText()));
        assertEquals("u1", backend.last("userDetail").params.get("userId"));
        assertEquals("13800000001", info.phoneTv.getText().toString());
        assertEquals("示例科技有限公司/研发部", info.companyTv.getText().toString());
        assertEquals("管理员", info.roleTv.getText().toString());
        // WeChat shows a nickname and QQ shows 点击绑定, so in the default profile WeChat is bound and
        // QQ is not.
        assertEquals("阿三", info.wechartNoTv.getText().toString());
        assertEquals("点击绑定", info.qqNoTv.getText().toString());

        Map<String, String> qq = new HashMap<>();
        qq.put("unionid", "qq-union-1");
        qq.put("name", "小张");
        // The platform info is set before the tap, and its unionid must come back as
        // thirdLoginAcct.
        UMShareAPI.setPlatformInfo(qq);
        int mark = mark();
        info.qqLayout.performClick();
        sentAfter(mark, "thirdUnbinnd");
        assertEquals("qq-union-1", sentJson("thirdUnbinnd").get("thirdLoginAcct").getAsString());
        assertEquals("qq", sentJson("thirdUnbinnd").get("thirdLoginType").getAsString());

        int unbind = mark();
        info.wechartLayout.performClick();
        // Unbinding asks for confirmation, so the request is expected only after 确认 is tapped.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        sentAfter(unbind, "thirdUnbinnd");
        assertEquals("wechat", sentJson("thirdUnbinnd").get("thirdLoginType").getAsString());
        // The WeChat unbind sends only the type, with no thirdLoginAcct field.
        assertEquals(false, sentJson("thirdUnbinnd").has("thirdLoginAcct"));
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheAvatarAndTheNameIsEdited() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        PersonInfoActivity info = fromMeTab("个人信息", PersonInfoActivity.class);
        idleUntil(() -> "张三".contentEquals(info.nameTv.getText()));
        info.logoIv.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择");
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(AlbumSelectorActivity.class.getName(), album.getComponent().getClassName());
        File picture = folder.newFile("me.png");
        int mark = mark();
        // The album result carries the chosen path in an outputList extra, and the upload sends
        // the file's name as file0.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        assertEquals("me.png", sentAfter(mark, "personInfoUpdate").params.get("file0"));

        info.nameLayout.performClick();
        PersonInfoUpdateActivity update = next(info, PersonInfoUpdateActivity.class);
        update.valueEt.setText("张小三");
        update.rightTv.performClick();
        // The update screen finishes once the save goes through, so the sent JSON is read only
        // after that.
        idleUntil(update::isFinishing);
        assertEquals("张小三", sentJson("personInfoUpdate").get("userName").getAsString());
        assertEquals("u1", sentJson("personInfoUpdate").get("userId").getAsString());
        // personInfoRefreshFlag must be true after the save.
        assertEquals(true, Constant.personInfoRefreshFlag);
    }

    @Test
    public void aRowTappedBeforeTheProfileArrivesIsIgnored() {
        PersonInfoActivity info = fromMeTab("个人信息", PersonInfoActivity.class);
        // This tap comes before userDetail has answered. Only the tap after the name shows is
        // expected to open the edit screen.
        info.nameLayout.performClick();
        idleUntil(() -> "张三".contentEquals(info.nameTv.getText()));
        info.nameLayout.performClick();
        next(info, PersonInfoUpdateActivity.class);
    }
}
