/*
 * Walks from the main screen's application grid through a form list and a record detail into a
 * comment thread, replies in the thread, and deletes a reply. The record detail is answered with
 * DETAIL, so it shows exactly one opinion. The thread screen's list, send box and delete icons are
 * driven through their adapter views. Meanwhile the stub backend records the
 * formDataDiscussDetail, formDataDiscussSend and formDataDiscussDelete calls.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FormDataDiscussActivityTest extends LoggedInTest {

    /**
     * A detail answer with no form items and one opinion (type 2, discussion id c1, deleteOp 0).
     * The detail list therefore starts with a single collapsed opinions row.
     */
    private static final String DETAIL = "{\"code\":\"1\",\"data\":{"
            + "\"formJson\":\"{\\\"formCnName\\\":\\\"请假申请\\\",\\\"items\\\":[]}\","
            + "\"opinionlist\":[{\"type\":\"2\",\"approvalUserName\":\"李四\",\"approvalDate\":\"2024-05-06 09:30\","
            + "\"content\":\"路上注意安全\",\"formDataDiscussId\":\"c1\",\"accessModel\":{\"deleteOp\":\"0\"}}]}}";

    /** Lays the list out and returns its row at the position. */
    private static View rowAt(RecyclerView list, int position) {
        // RecyclerView creates row views only during layout. The list is therefore measured and
        // laid out at a fixed 1080×1920 before findViewByPosition, which would otherwise return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aCommentOfTheRecordOpensItsThreadToReplyAndDelete() {
        answer("private/leaveDetail", DETAIL);
        MainActivity main = openApplicationTab();
        ((GridView) main.schemeTreeFragment.getView().findViewById(R.id.recyclerview)).performItemClick(null, 0, 0);
        FormListActivity list = startNext(main, FormListActivity.class);
        idleUntil(() -> list.findViewById(R.id.show_list) != null && ((ListView) list.findViewById(R.id.show_list)).getCount() > 0);
        ListView rows = list.findViewById(R.id.show_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.content_layout).performClick();
        FormDetailActivity detail = startNext(list, FormDetailActivity.class);
        RecyclerView fields = detail.findViewById(R.id.detail_listview);
        idleUntil(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == 1);
        // Tapping the title expands the opinions row. Position 1 then holds the opinion itself,
        // and clicking it opens the opinion's thread.
        rowAt(fields, 0).findViewById(R.id.title_layout).performClick();
        rowAt(fields, 1).performClick();

        FormDataDiscussActivity thread = startNext(detail, FormDataDiscussActivity.class);
        assertEquals("评论详情", thread.titleBarNameTv.getText().toString());
        ListView comments = thread.findViewById(R.id.reply_list);
        // The thread stub holds two replies. The second is kept as mine and used for the delete
        // below.
        idleUntil(() -> comments.getCount() == 2);
        assertEquals("d1", jsonStr("formDataDiscussDetail").get("dataId").getAsString());
        View mine = comments.getAdapter().getView(1, null, comments);
        assertTrue(textsOf(mine).contains("谢谢"));
        // The first reply's delete icon is hidden.
        assertEquals(View.GONE, comments.getAdapter().getView(0, null, comments).findViewById(R.id.other_reply_delete_iv).getVisibility());

        ((EditText) thread.findViewById(R.id.message_et)).setText("已收到");
        int sent = backend.requests().size();
        thread.findViewById(R.id.send_iv).performClick();
        // Waits for three things: the success toast, a new formDataDiscussDetail request made
        // after the send, and the list back at two replies. Together these show the thread is
        // reloaded after a reply is posted.
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())
                && backend.requests().subList(sent, backend.requests().size()).stream().anyMatch(r -> r.endpoint.equals("formDataDiscussDetail"))
                && comments.getAdapter().getCount() == 2);
        assertEquals("已收到", jsonStr("formDataDiscussSend").get("message").getAsString());
        assertEquals("", ((EditText) thread.findViewById(R.id.message_et)).getText().toString());

        // The view built before the send still deletes the second reply, sending its id c2.
        mine.findViewById(R.id.other_reply_delete_iv).performClick();
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c2", backend.last("formDataDiscussDelete").params.get("formDataDiscussId"));
    }
}
