/*
 * Taps an item and the more link in each of the home window's message blocks and checks what
 * opens. A notice and a news item start their detail screens with their models, and the more links
 * start the full lists. A boss-say item shows a dialog rather than a screen, and a major matter
 * starts its detail screen. The news block's text is waited for after its tab is tapped, before
 * any of it is used.
 */
package com.calleto.androidcssrdp.weight.homePage.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayDetailDialog;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterDetailActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsDetailActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeDetailActivity;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.entity.NewsModel;
import com.calleto.androidcssrdp.weight.homePage.bossSay.BossSayLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.majorMatter.MajorMatterLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.newsInfo.NewsInfoLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoticeLinearLayoutTest extends MainWindowTest {

    @Test
    public void noticeNewsBossSayAndMajorMatterItemsOpen() {
        MainActivity main = openHome();
        NoticeLinearLayout notice = block(main, NoticeLinearLayout.class);
        tap(text(notice, "五一放假通知"));
        Intent detail = nextStarted(main);
        assertEquals(NoticeDetailActivity.class.getName(), className(detail));
        // The model comes back from the serializable extra and is checked by its id, n1.
        assertEquals("n1", ((MessageModel) detail.getSerializableExtra("messageModel")).getId());
        tap(more(notice));
        assertEquals(NoticeAcceptListActivity.class.getName(), className(nextStarted(main)));

        // the news block is the second tab of the same container
        tap(text(main.findViewById(com.calleto.androidcssrdp.R.id.replace_layout), "新闻资讯"));
        NewsInfoLinearLayout news = block(main, NewsInfoLinearLayout.class);
        // The wait needs the news item's text, which shows that the block has loaded after the tab
        // switch.
        idleUntil(() -> texts(news).contains("公司荣获年度创新奖"));
        tap(text(news, "公司荣获年度创新奖"));
        Intent newsDetail = nextStarted(main);
        assertEquals(NewsDetailActivity.class.getName(), className(newsDetail));
        assertEquals("w1", ((NewsModel) newsDetail.getSerializableExtra("newsModel")).getId());
        tap(more(news));
        assertEquals(NewsAcceptListActivity.class.getName(), className(nextStarted(main)));

        tap(text(block(main, BossSayLinearLayout.class), "大家辛苦了，继续加油！"));
        // The boss-say item shows a BossSayDetailDialog instead of starting an activity;
        // dismissing it clears the window before the next tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BossSayDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(text(block(main, MajorMatterLinearLayout.class), "新厂房建设"));
        Intent matter = nextStarted(main);
        assertEquals(MajorMatterDetailActivity.class.getName(), className(matter));
        // A major matter's model is identified through getMajorMatterId, which must be m1.
        assertEquals("m1", ((MajorMatterModel) matter.getSerializableExtra("selectMajorMatterModel")).getMajorMatterId());
    }
}
