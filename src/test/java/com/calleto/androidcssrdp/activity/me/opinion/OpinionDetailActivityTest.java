/*
 * Covers one feedback item opened from the history list. The detail loads through opinionDetail
 * and shows the type, content and reply thread. Pressing send with an empty field only shows a
 * toast. A real reply is posted and the thread reloads. The user's own reply can then be deleted
 * by its id. The marks taken before each tap limit the sentAfter checks to requests made after
 * that point.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OpinionDetailActivityTest extends MainWindowTest {

    @Test
    public void anItemShowsWithItsThreadAndRepliesAreSentAndDeleted() {
        OpinionBackActivity back = fromMeTab("意见反馈", OpinionBackActivity.class);
        back.rightTv.performClick();
        OpinionHisListActivity history = next(back, OpinionHisListActivity.class);
        ListView list = history.findViewById(R.id.opinion_list);
        idleUntil(() -> rows(list) == 2);
        // Row 0 of the history is item fb1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_layout).performClick();
        OpinionDetailActivity detail = next(history, OpinionDetailActivity.class);

        // The thread has two replies: row 0 from the other side and row 1 from the user.
        idleUntil(() -> rows(detail.replyLv) == 2);
        assertEquals("fb1", backend.last("opinionDetail").params.get("feedBackId"));
        assertEquals("产品建议", detail.opinionTypeTv.getText().toString());
        assertEquals("希望首页能自定义排序", detail.opinionContentTv.getText().toString());
        View answer = detail.replyLv.getAdapter().getView(0, null, detail.replyLv);
        assertEquals("感谢反馈，我们会在下个版本考虑。", ((TextView) answer.findViewById(R.id.other_reply_tv)).getText().toString());
        // Replies from the other side cannot be deleted, so their delete icon is hidden.
        assertEquals(View.GONE, answer.findViewById(R.id.other_reply_delete_iv).getVisibility());

        detail.opinionPicTv.performClick();
        // This item has no attachment, so the attachment link only shows a toast.
        assertEquals("暂无附件", ShadowToast.getTextOfLatestToast());
        detail.sendIv.performClick();
        assertEquals("请先输入您的回复", ShadowToast.getTextOfLatestToast());
        detail.messageEt.setText("已收到，谢谢");
        int mark = mark();
        detail.sendIv.performClick();
        // The reply is posted first. The thread is then fetched again, and the input is cleared
        // after that.
        sentAfter(mark, "opinionAdviceSend");
        assertEquals("已收到，谢谢", sentJson("opinionAdviceSend").get("message").getAsString());
        sentAfter(mark, "opinionAdviceDetail");
        idleUntil(() -> detail.messageEt.getText().length() == 0);

        // Row 1 is the user's own reply, whose id is am2.
        View own = detail.replyLv.getAdapter().getView(1, null, detail.replyLv);
        int delete = mark();
        own.findViewById(R.id.self_reply_delete_iv).performClick();
        assertEquals("am2", sentAfter(delete, "opinionAdviceDelete").params.get("adviceMessageId"));
    }
}
