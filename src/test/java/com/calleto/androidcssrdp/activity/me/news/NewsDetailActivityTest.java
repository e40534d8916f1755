/*
 * Covers reading a news item from the home page block and sharing it. A stubbed homeDataInit
 * answer feeds a news block that the test builds directly. Tapping its row gives the intent used
 * to build the detail screen. The detail screen loads through newsAcceptDetail, writes its body
 * into the web view once the page finishes, and shares through the popup grid.
 */
package com.calleto.androidcssrdp.activity.me.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.weight.homePage.newsInfo.NewsInfoLinearLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsDetailActivityTest extends EntryTest {

    @Test
    public void homeBlockNewsIsReadAndShared() {
        // The home data answer is stubbed with a single item w1, so the block should show exactly
        // one row.
        answer("homeDataInit", "{\"code\":\"1\",\"data\":{\"page\":{\"list\":[{\"id\":\"w1\",\"title\":\"公司荣获年度创新企业\","
                + "\"publicTime\":\"2025-06-01 09:00:00\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The block is built directly from a showType 17 model instead of being found on the home
        // page, and it is attached to the main activity so that it can start activities.
        NewsInfoLinearLayout block = new NewsInfoLinearLayout(main, GsonUtils.stringToObject(
                "{\"homeBlockId\":\"hb17\",\"name\":\"新闻资讯\",\"showType\":\"17\",\"count\":\"5\"}", HomeBlockModel.class));
        ListView rows = block.findViewById(R.id.data_lv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        clickRow(rows, 0, R.id.content_layout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        idleUntil(() -> "公司荣获年度创新企业".equals(title.getText().toString()));
        // The detail request identifies the item by the id that came through the home block.
        assertEquals("w1", backend.last("newsAcceptDetail").params.get("newsId"));
        FlowLayout labels = detail.findViewById(R.id.label_layout);
        assertEquals("公司动态", ((TextView) labels.getChildAt(0)).getText().toString());
        WebView body = detail.findViewById(R.id.content_webview);
        // The body is only written after the page-finished callback, so the test calls that
        // callback itself and then reads the last URL that was loaded.
        shadowOf(body).getWebViewClient().onPageFinished(body, "file:///android_asset/detail.html");
        // The news body is passed to addHtml inside single quotes, unlike the notice detail, which
        // uses double quotes.
        assertTrue(shadowOf(body).getLastLoadedUrl().startsWith("javascript:addHtml('<p>在本年度评选中"));

        // Recorded shares are cleared so that the count check sees only the share made by this
        // test.
        ShareAction.clearShared();
        detail.rightIv.performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Grid position 2 is QQ.
        platforms.performItemClick(null, 2, 2);
        idleUntil(() -> ShareAction.getShared().size() == 1);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getShared().get(0).getPlatform());
    }
}
