/*
 * Tests the boss-say block on the home page. The block loads the latest post from the home data
 * reply and marks it unread. Tapping the block opens a detail dialog, which requests the post by
 * id and clears the unread mark. Liking the post from the dialog sends a like request for the same
 * id.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.weight.homePage.bossSay.BossSayLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BossSayDetailDialogTest extends EntryTest {

    @Test
    public void homeBlockOpensTheLatestPostToReadAndLike() {
        // The reply's single post has isRead "1", which the block shows as a visible unread mark.
        answer("homeDataInit", "{\"code\":\"1\",\"data\":{\"page\":{\"list\":[{\"bossSayId\":\"b1\",\"content\":\"本季度目标全部达成\","
                + "\"isRead\":\"1\",\"userName\":\"王总\",\"headColor\":\"#EB5555\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeBlockModel block = GsonUtils.stringToObject(
                "{\"homeBlockId\":\"hb15\",\"name\":\"老板说说\",\"showType\":\"15\",\"count\":\"5\"}", HomeBlockModel.class);
        // The block is built directly with a home block model of show type 15 and is never placed
        // in a layout.
        BossSayLinearLayout bossSay = new BossSayLinearLayout(main, block);
        idleUntil(() -> ((TextView) bossSay.findViewById(R.id.boss_text_tv)).getText().toString().equals("本季度目标全部达成"));
        assertEquals(View.VISIBLE, bossSay.findViewById(R.id.is_read_iv).getVisibility());

        bossSay.performClick();
        BossSayDetailDialog dialog = (BossSayDetailDialog) ShadowDialog.getLatestDialog();
        TextView like = dialog.findViewById(R.id.like_tv);
        // The like label appears once the detail has loaded, so later checks wait on it.
        idleUntil(() -> "点赞".equals(like.getText().toString()));
        assertEquals("b1", backend.last("bossSayDetail").params.get("bossSayId"));
        assertTrue(((TextView) dialog.findViewById(R.id.content_tv)).getText().toString().startsWith("本季度目标全部达成"));
        // Opening the detail hides the mark by turning it INVISIBLE, not GONE, so the layout keeps
        // its space.
        assertEquals(View.INVISIBLE, bossSay.findViewById(R.id.is_read_iv).getVisibility());

        like.performClick();
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b1", backend.last("bossSayLike").params.get("bossSayId"));
    }
}
