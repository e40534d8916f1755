/*
 * Tests the major matter list opened from the plus menu. Each tab is a fragment page in a view
 * pager, so visibleList finds the current page's list view and returns null until that page has a
 * view. The first tab lists matters related to the user and hides the star action. There, deleting
 * is refused on row 1 and confirmed on row 0. The fourth tab shows the star action, which stars
 * row 0 and unstars row 1 after confirmation. Tapping a row opens the detail with the matter model
 * as an extra.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MajorMatterListActivityTest extends EntryTest {

    @Test
    public void plusMenuListsMattersByTabToStarAndDelete() {
        Intent intent = plusEntry("majorMatter", "list", "重要事项");
        assertEquals(MajorMatterListActivity.class.getName(), intent.getComponent().getClassName());
        MajorMatterListActivity activity = Robolectric.buildActivity(MajorMatterListActivity.class, intent).setup().get();
        // Both the page view and its adapter must exist before rows are read.
        idleUntil(() -> visibleList(activity) != null && visibleList(activity).getAdapter() != null);
        ListView mine = visibleList(activity);
        assertEquals("新厂区建设", rowText(mine, 0, R.id.title_tv));
        assertEquals("40%", rowText(mine, 0, R.id.task_completion_tv));
        String jsonStr = backend.last("majorMatterList").params.get("jsonStr");
        // The first tab's request asks for relateMeMajorMater "1" and the states 1, 2 and 3; the
        // jsonStr is the failure message.
        assertTrue(jsonStr, jsonStr.contains("\"relateMeMajorMater\":\"1\"") && jsonStr.contains("\"majorMaterStateList\":[\"1\",\"2\",\"3\"]"));
        assertEquals(View.VISIBLE, activity.rightIv.getVisibility());
        // The collect action is hidden on the first tab; the fourth tab expects it visible.
        assertEquals(View.GONE, mine.getAdapter().getView(0, null, mine).findViewById(R.id.collect_tv).getVisibility());

        // Row 1 lacks the delete right, so its delete shows only a toast and opens no dialog.
        clickRow(mine, 1, R.id.iv_item_swipe_delete);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        clickRow(mine, 0, R.id.iv_item_swipe_delete);
        clickInLatestDialog("确认");
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mm1", backend.last("majorMatterDelete").params.get("majorMatterId"));

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(3).select();
        // Selecting tab index 3 reloads with relateMeMajorMater "3" and shows another page, so the
        // wait also requires a list object other than the first tab's.
        idleUntil(() -> backend.last("majorMatterList").params.get("jsonStr").contains("\"relateMeMajorMater\":\"3\"")
                && visibleList(activity) != mine && visibleList(activity).getAdapter() != null);
        ListView open = visibleList(activity);
        assertEquals(View.VISIBLE, open.getAdapter().getView(0, null, open).findViewById(R.id.collect_tv).getVisibility());
        clickRow(open, 0, R.id.collect_tv);
        clickInLatestDialog("确认");
        idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mm1", backend.last("majorMatterStar").params.get("majorMatterId"));
        // Starring reloads the list; waiting for two rows keeps the next click off a list still
        // being refreshed.
        idleUntil(() -> open.getAdapter().getCount() == 2);
        clickRow(open, 1, R.id.collect_tv);
        clickInLatestDialog("确认");
        idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mm2", backend.last("majorMatterCancleStar").params.get("majorMatterId"));

        // The same wait after unstarring keeps the row click from hitting a reloading list.
        idleUntil(() -> open.getAdapter().getCount() == 2);
        clickRow(open, 0, R.id.content_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MajorMatterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole MajorMatterModel as a Serializable extra, not just its id.
        assertEquals("mm1", ((MajorMatterModel) detail.getSerializableExtra("selectMajorMatterModel")).getMajorMatterId());
    }

    /** The list of the page the view pager shows. */
    private static ListView visibleList(MajorMatterListActivity activity) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        // The page is taken from the adapter at the pager's current index.
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        // A page without a view yet yields null, which the waits above treat as not ready.
        return page.getView() == null ? null : page.getView().findViewById(R.id.major_matter_lv);
    }
}
