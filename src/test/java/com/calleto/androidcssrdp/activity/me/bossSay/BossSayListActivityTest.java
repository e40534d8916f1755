/*
 * Tests the boss-say list opened from the plus menu. Row actions like, unlike and delete posts,
 * and each change reloads the list before the next step. Deleting another user's post is refused,
 * while the user's own post is deleted after confirmation. The read count opens the readers of a
 * post, and the right icon opens the add screen.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BossSayListActivityTest extends EntryTest {

    @Test
    public void plusMenuListsPostsToLikeUnlikeAndDelete() {
        Intent intent = plusEntry("bossSay", "list", "老板说说");
        assertEquals(BossSayListActivity.class.getName(), intent.getComponent().getClassName());
        BossSayListActivity activity = Robolectric.buildActivity(BossSayListActivity.class, intent).setup().get();
        ListView posts = activity.findViewById(R.id.boss_say_lv);
        // Two posts are expected, and the add icon shows, so the user is allowed to publish.
        idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2);
        assertEquals("本季度目标全部达成，感谢大家的努力！", rowText(posts, 0, R.id.content_tv));
        assertEquals("已读 12", rowText(posts, 0, R.id.read_number_tv));
        assertEquals(View.VISIBLE, activity.rightIv.getVisibility());

        // Row 0 is not yet liked, so its icon likes it. Row 1 is already liked, so the same icon
        // sends the cancel request.
        clickRow(posts, 0, R.id.like_iv);
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b1", backend.last("bossSayLike").params.get("bossSayId"));
        // Each action reloads the list. Waiting for two rows avoids clicking rows that are about
        // to be replaced.
        idleUntil(() -> posts.getAdapter().getCount() == 2);
        clickRow(posts, 1, R.id.like_iv);
        idleUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b2", backend.last("bossSayCancleLike").params.get("bossSayId"));
        idleUntil(() -> posts.getAdapter().getCount() == 2);

        // Deleting row 1 only shows a toast. Row 0 asks for confirmation before the delete request
        // is sent.
        clickRow(posts, 1, R.id.iv_item_swipe_delete);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        clickRow(posts, 0, R.id.iv_item_swipe_delete);
        clickInLatestDialog("确认");
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b1", backend.last("bossSayDelete").params.get("bossSayId"));

        idleUntil(() -> posts.getAdapter().getCount() == 2);
        // The read count opens the readers list for that post's id.
        clickRow(posts, 0, R.id.read_layout);
        Intent readers = shadowOf(activity).getNextStartedActivity();
        assertEquals(BossSayReadUserListActivity.class.getName(), readers.getComponent().getClassName());
        assertEquals("b1", readers.getStringExtra("bossSayId"));
        activity.rightIv.performClick();
        assertEquals(BossSayAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
