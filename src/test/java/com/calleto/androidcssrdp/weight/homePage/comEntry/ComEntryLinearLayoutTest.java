/*
 * Opens the home window and taps each common entry in turn, checking which list activity the tap
 * starts. The table pairs each label with its expected class name, so one loop covers all six
 * entries. The first check expects the count 3 shown beside the "待审批" label. The "其他" entry starts
 * nothing and only shows a toast.
 */
package com.calleto.androidcssrdp.weight.homePage.comEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calleto.androidcssrdp.activity.application.task.ApprovingTaskListActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ComEntryLinearLayoutTest extends MainWindowTest {

    @Test
    public void eachCommonEntryOpensItsList() {
        MainActivity main = openHome();
        ComEntryLinearLayout entries = block(main, ComEntryLinearLayout.class);
        assertTrue(texts(entries).contains("待审批|3|"));
        String[][] opens = {{"待审批", ApprovingTaskListActivity.class.getName()},
                {"公告", NoticeAcceptListActivity.class.getName()}, {"消息提醒", MessageRemindListActivity.class.getName()},
                {"重要事项", MajorMatterListActivity.class.getName()}, {"新闻", NewsAcceptListActivity.class.getName()},
                {"老板说说", BossSayListActivity.class.getName()}};
        // Each tap is followed at once by its own read of the next started intent, so every label
        // is tied to exactly one class.
        for (String[] open : opens) {
            tap(text(entries, open[0]));
            assertEquals(open[1], className(nextStarted(main)));
        }
        tap(text(entries, "其他"));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
