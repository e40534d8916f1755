/*
 * Covers reading a notice from the home page block and sharing it as a picture. A stubbed
 * homeDataInit answer feeds a notice block with one row. Tapping the row gives the intent for the
 * detail screen. Opening the detail screen sends an inboxNoticeRead request, fills the drafter,
 * and writes the body into the web view after the page finishes. The share grid then records one
 * share carrying an image.
 */
package com.calleto.androidcssrdp.activity.me.notice;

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
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.weight.homePage.notice.NoticeLinearLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeDetailActivityTest extends EntryTest {

    @Test
    public void homeBlockNoticeIsReadAndSharedAsAPicture() {
        // The stub returns a single notice n1, which is the only row the block should show.
        answer("homeDataInit", "{\"code\":\"1\",\"data\":{\"page\":{\"list\":[{\"id\":\"n1\",\"title\":\"端午节放假通知\","
                + "\"publicTime\":\"2025-05-28 09:00:00\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A showType 11 block is built directly on the main activity, so the row click starts the
        // detail from there.
        NoticeLinearLayout block = new NoticeLinearLayout(main, GsonUtils.stringToObject(
                "{\"homeBlockId\":\"hb11\",\"name\":\"公告通知\",\"showType\":\"11\",\"count\":\"5\"}", HomeBlockModel.class));
        ListView rows = block.findViewById(R.id.data_lv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        clickRow(rows, 0, R.id.content_layout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        idleUntil(() -> "端午节放假通知".equals(title.getText().toString()));
        // Opening the detail reports the notice as read, using its id as "messageId".
        assertEquals("n1", backend.last("inboxNoticeRead").params.get("messageId"));
        assertEquals("行政部", ((TextView) detail.findViewById(R.id.drafer_tv)).getText().toString());
        WebView body = detail.findViewById(R.id.content_webview);
        shadowOf(body).getWebViewClient().onPageFinished(body, "file:///android_asset/detail.html");
        // The notice body goes to addHtml inside double quotes.
        assertTrue(shadowOf(body).getLastLoadedUrl().startsWith("javascript:addHtml(\"<p>端午节放假三天"));

        // Recorded shares are reset so that exactly one entry comes from this tap.
        ShareAction.clearShared();
        detail.rightIv.performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Grid position 1 is WEIXIN_CIRCLE.
        platforms.performItemClick(null, 1, 1);
        idleUntil(() -> ShareAction.getShared().size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getShared().get(0).getPlatform());
        // The notice is shared as an image rather than as a link or text.
        assertTrue(ShareAction.getShared().get(0).getMedia() instanceof UMImage);
    }
}
