/*
 * Tests the rules list reached from the attendance main screen. Swipe actions enable, disable and
 * delete rules, each confirmed in a dialog, and a filter popup re-queries the list by state. After
 * each change the list reloads, so the test waits for two rows again before its next click. press
 * and find locate a dialog button by its visible text instead of by id.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.activity.me.attendanceCard.AttendanceCardMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttendanceSettingListActivityTest extends EntryTest {

    /** Presses the button of the latest alert that shows this text. */
    static void press(String text) {
        // Searches the whole window of the latest dialog. If no view shows the text, find returns
        // null and the test stops at the click.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Depth-first search for the first TextView whose full text equals the given text. Child order
     * decides which one wins when several match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsListEnablesDisablesDeletesAndFilters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceCardMainActivity.class).putExtra("moduleName", "考勤打卡");
        AttendanceCardMainActivity main = Robolectric.buildActivity(AttendanceCardMainActivity.class, intent).setup().get();
        // The right button only becomes visible once the main screen has loaded, so the click
        // waits for it.
        idleUntil(() -> main.rightTv.getVisibility() == View.VISIBLE);
        main.rightTv.performClick();
        AttendanceSettingListActivity activity = next(main, AttendanceSettingListActivity.class);
        ListView list = activity.findViewById(R.id.setting_lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("总部考勤", rowText(list, 0, R.id.name_tv));
        assertEquals("已启用", rowText(list, 0, R.id.state_tv));
        assertEquals("已禁用", rowText(list, 1, R.id.state_tv));

        // On an enabled row the disable icon disables the rule. On the disabled row 1 the same
        // icon enables it, as the next step shows.
        clickRow(list, 0, R.id.iv_item_swipe_disable);
        press("确认");
        idleUntil(() -> "禁用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a1", backend.last("attendanceSettingDisable").params.get("attendanceId"));
        // A change reloads the adapter. Waiting for two rows keeps the next click from hitting a
        // list that is still empty.
        idleUntil(() -> list.getAdapter().getCount() == 2);

        clickRow(list, 1, R.id.iv_item_swipe_disable);
        press("确认");
        idleUntil(() -> "启用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a2", backend.last("attendanceSettingEnable").params.get("attendanceId"));
        idleUntil(() -> list.getAdapter().getCount() == 2);

        // Deleting row 1 is refused with the no-access toast and opens no dialog. Row 0 asks for
        // confirmation first.
        clickRow(list, 1, R.id.iv_item_swipe_delete);
        assertEquals(activity.getString(R.string.no_access), ShadowToast.getTextOfLatestToast());
        clickRow(list, 0, R.id.iv_item_swipe_delete);
        press("确认");
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a1", backend.last("attendanceSettingDelete").params.get("attendanceId"));

        activity.findViewById(R.id.child_filter_iv).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.state_tv).performClick();
        ((OptionsPickerView<?>) ShadowDialog.getLatestDialog()).selectAndConfirm(2, 0);
        pop.findViewById(R.id.sure_btn).performClick();
        idleUntil(() -> backend.last("attendanceSettingList").params.get("jsonStr").contains("\"state\":\"2\""));

        // Tapping a row's content opens the detail screen with the row's model as an extra.
        clickRow(list, 0, R.id.content_layout);
        AttendanceSettingDetailActivity detail = next(activity, AttendanceSettingDetailActivity.class);
        assertTrue(detail.getIntent().hasExtra("selectAttendanceModel"));
    }
}
