/*
 * Tests publishing a post and sharing its poster. The add screen publishes the text and starts the
 * poster screen. The poster shows the content and the author, then shares an image to the first
 * platform in its share grid. Cancelling closes both the poster and the add screen and raises the
 * list's refresh flag.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BossSayPosterActivityTest extends EntryTest {

    @Test
    public void posterOfThePostIsSharedToWeChat() {
        // The add screen needs storage and audio permissions when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        BossSayAddActivity add = Robolectric.buildActivity(BossSayAddActivity.class).setup().get();
        add.findViewById(R.id.switch_text_iv).performClick();
        ((TextView) add.findViewById(R.id.content_et)).setText("年中总结会");
        // Drains every queued start, so the wait below only sees starts made after publishing.
        while (shadowOf(add).getNextStartedActivity() != null) {
            // the screens started before publishing (the login's main window)
        }
        add.rightTv.performClick();
        // Starts without a component are skipped. Only a start of the poster screen ends the wait.
        idleUntil(() -> {
            Intent next = shadowOf(add).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && BossSayPosterActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent intent = shadowOf(add).getNextStartedActivity();
        BossSayPosterActivity poster = Robolectric.buildActivity(BossSayPosterActivity.class, intent).setup().get();
        TextView describe = poster.findViewById(R.id.describle_tv);
        // The describe text arrives later than the content, so it gates the checks on the poster.
        idleUntil(() -> "老板说 · 每日一言".equals(describe.getText().toString()));
        assertEquals("年中总结会", ((TextView) poster.findViewById(R.id.bosssay_content_tv)).getText().toString());
        assertEquals("@张三", ((TextView) poster.findViewById(R.id.create_name_tv)).getText().toString());

        // Clears the shares already recorded, so exactly one share is counted.
        ShareAction.clearShared();
        poster.findViewById(R.id.share_layout).performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Item 0 of the share grid is WeChat, and it shares the poster as an image.
        platforms.performItemClick(null, 0, 0);
        idleUntil(() -> ShareAction.getShared().size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShared().get(0).getPlatform());
        assertTrue(ShareAction.getShared().get(0).getMedia() instanceof UMImage);

        // The flag is cleared first, so the check after cancelling proves that cancelling sets it.
        Constant.bossSayRefreshFlag = false;
        poster.findViewById(R.id.cancle_iv).performClick();
        // Cancel finishes the add screen as well as the poster.
        assertTrue(poster.isFinishing() && add.isFinishing() && Constant.bossSayRefreshFlag);
    }
}
