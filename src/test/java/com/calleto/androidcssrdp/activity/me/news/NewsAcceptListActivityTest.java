/*
 * Covers the news list opened from the application tree. It checks the first page of rows, then
 * applies the label filter from the popup and checks that the next newsAcceptList request carries
 * it. The last step opens a row and checks the news model passed to the detail screen.
 */
package com.calleto.androidcssrdp.activity.me.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.NewsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsAcceptListActivityTest extends EntryTest {

    @Test
    public void applicationTreeOpensNewsToFilterAndRead() {
        // The "receiveNews" tree entry resolves to this list, and its display name becomes the
        // title.
        Intent intent = appTreeEntry("receiveNews", "新闻资讯");
        assertEquals(NewsAcceptListActivity.class.getName(), intent.getComponent().getClassName());
        NewsAcceptListActivity activity = Robolectric.buildActivity(NewsAcceptListActivity.class, intent).setup().get();
        assertEquals("新闻资讯", activity.titleBarNameTv.getText().toString());
        ListView list = activity.findViewById(R.id.message_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("公司荣获年度创新企业", rowText(list, 0, R.id.title_tv));
        // The second column of a row shows the source department.
        assertEquals("品牌部", rowText(list, 0, R.id.drafer_tv));

        activity.findViewById(R.id.child_filter_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.label_et)).setText("公司动态");
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        // The request log is polled until a newsAcceptList request containing the label shows up,
        // because the reload happens after the filter popup closes.
        idleUntil(() -> backend.last("newsAcceptList").params.get("jsonStr").contains("公司动态"));
        assertTrue(backend.last("newsAcceptList").params.get("jsonStr").contains("\"type\":\"公司动态\""));

        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 of the reloaded list is news item w2.
        clickRow(list, 1, R.id.content_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w2", ((NewsModel) detail.getSerializableExtra("newsModel")).getId());
    }
}
