/*
 * Covers the feedback history list. Rows show the type and state, and the accept control is hidden
 * on row 1. The keyword search is sent as "description", and the filter popup adds the type and
 * contact while keeping the search. Accepting row 0 through a confirm dialog sends feedBackAccept
 * and reloads the list. Opening row 1 passes its id to the detail screen.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OpinionHisListActivityTest extends MainWindowTest {

    @Test
    public void theHistoryIsSearchedFilteredAndItsItemsAcceptedOrOpened() {
        OpinionBackActivity back = fromMeTab("意见反馈", OpinionBackActivity.class);
        back.rightTv.performClick();
        OpinionHisListActivity history = next(back, OpinionHisListActivity.class);
        ListView list = history.findViewById(R.id.opinion_list);
        idleUntil(() -> rows(list) == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("产品建议", ((TextView) first.findViewById(R.id.opinion_type_tv)).getText().toString());
        assertEquals("[正常]", ((TextView) first.findViewById(R.id.state_tv)).getText().toString());
        // Row 1 cannot be accepted, so its swipe accept icon is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_item_swipe_accept).getVisibility());

        EditText search = history.findViewById(R.id.search_name_et);
        search.setText("首页");
        int mark = mark();
        // The keyboard search action sends a new feedBackList request with the keyword as
        // "description".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        sentAfter(mark, "feedBackList");
        assertEquals("首页", sentJson("feedBackList").get("description").getAsString());
        idleUntil(() -> rows(list) == 2);

        history.rightFilterIv.performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.type_tv).performClick();
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        ((EditText) filter.findViewById(R.id.phone_et)).setText("13800000001");
        int filtered = mark();
        filter.findViewById(R.id.sure_btn).performClick();
        sentAfter(filtered, "feedBackList");
        assertEquals("1", sentJson("feedBackList").get("type").getAsString());
        assertEquals("13800000001", sentJson("feedBackList").get("contactWay").getAsString());
        // The filter request still carries the earlier search keyword.
        assertEquals("首页", sentJson("feedBackList").get("description").getAsString());
        idleUntil(() -> rows(list) == 2);

        // The accept icon only opens a dialog. Nothing is sent until "确认" is pressed, and that is
        // why the mark is taken between the two steps.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_swipe_accept).performClick();
        int accept = mark();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("fb1", sentAfter(accept, "feedBackAccept").params.get("feedBackId"));
        // After an accept, the list is requested again.
        sentAfter(accept, "feedBackList");
        idleUntil(() -> rows(list) == 2);

        list.getAdapter().getView(1, null, list).findViewById(R.id.content_layout).performClick();
        // Row 1 is fb2, and the detail receives it as the "feedBackId" extra.
        assertEquals("fb2", next(history, OpinionDetailActivity.class).getIntent().getStringExtra("feedBackId"));
    }
}
