/*
 * Covers the notice list opened from the application tree. It searches by keyword from the
 * keyboard, narrows by drafter through the filter popup, and checks that one noticeAcceptList
 * request carries both terms and restarts at page 1. It then opens a row and checks the message
 * model handed to the detail screen.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.entity.MessageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeAcceptListActivityTest extends EntryTest {

    @Test
    public void applicationTreeOpensNoticesToSearchFilterAndRead() {
        Intent intent = appTreeEntry("mesAccept", "公告通知");
        assertEquals(NoticeAcceptListActivity.class.getName(), intent.getComponent().getClassName());
        // The tree entry passes its display name as "moduleName", and the screen uses that name as
        // its title.
        assertEquals("公告通知", intent.getStringExtra("moduleName"));
        NoticeAcceptListActivity activity = Robolectric.buildActivity(NoticeAcceptListActivity.class, intent).setup().get();
        assertEquals("公告通知", activity.titleBarNameTv.getText().toString());
        ListView list = activity.findViewById(R.id.message_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("办公区消防演练", rowText(list, 1, R.id.title_tv));

        EditText search = activity.findViewById(R.id.child_search_name_et);
        search.setText("消防");
        // Pressing the keyboard search action is what triggers the search. Setting the text alone
        // does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.child_filter_iv).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.drafter_et)).setText("安全部");
        filter.getContentView().findViewById(R.id.sure_btn).performClick();
        // The poll waits for the request that carries "drafter", so it skips the earlier
        // search-only request.
        idleUntil(() -> backend.last("noticeAcceptList").params.get("jsonStr").contains("drafter"));
        String jsonStr = backend.last("noticeAcceptList").params.get("jsonStr");
        // The search term is sent as "title". Finding it next to the drafter shows that the filter
        // request keeps the earlier search.
        assertTrue(jsonStr, jsonStr.contains("\"title\":\"消防\"") && jsonStr.contains("\"drafter\":\"安全部\""));
        // A filtered load starts again from the first page.
        assertEquals("1", backend.last("noticeAcceptList").params.get("pageNo"));

        idleUntil(() -> list.getAdapter().getCount() == 2);
        clickRow(list, 0, R.id.content_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 of the list is notice n1.
        assertEquals("n1", ((MessageModel) detail.getSerializableExtra("messageModel")).getId());
    }
}
