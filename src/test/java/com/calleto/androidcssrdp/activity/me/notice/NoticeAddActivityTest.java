/*
 * Covers publishing a notice from the list screen's plus icon. The add screen is saved repeatedly
 * so that its checks show in order: title, then public date, then a deadline no earlier than the
 * public date. The helper pick sets both date fields through the time picker. After noticeSave,
 * restarting the list screen must send a new noticeAcceptList request.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;

public class NoticeAddActivityTest extends EntryTest {

    /**
     * Clicks the field to open its picker, then confirms a day of one fixed month at 09:00:00.
     * Only the day changes between calls, so the calls can be compared by day.
     */
    private static void pick(View field, int day) {
        field.performClick();
        Calendar date = Calendar.getInstance();
        date.set(2030, Calendar.JUNE, day, 9, 0, 0);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(date);
    }

    @Test
    public void noticeListPlusPublishesANoticeWithItsDates() {
        ActivityController<NoticeAcceptListActivity> listScreen = Robolectric.buildActivity(NoticeAcceptListActivity.class).setup();
        NoticeAcceptListActivity list = listScreen.get();
        assertEquals(View.VISIBLE, list.rightIv.getVisibility());
        list.rightIv.performClick();
        NoticeAddActivity activity = next(list, NoticeAddActivity.class);
        assertEquals("新建通知", activity.titleBarNameTv.getText().toString());
        activity.rightTv.performClick();
        // With nothing filled in, the title check fails first.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.title_et)).setText("年中总结会");
        ((EditText) activity.findViewById(R.id.content_et)).setText("7月1日下午两点，大会议室");
        activity.rightTv.performClick();
        // Content alone does not satisfy the public date check.
        assertEquals("请选择公示日期", ShadowToast.getTextOfLatestToast());

        pick(activity.findViewById(R.id.public_date_tv), 20);
        // A deadline on day 10 against a public date on day 20 is rejected by the order check
        // below.
        pick(activity.findViewById(R.id.dead_date_tv), 10);
        activity.rightTv.performClick();
        assertEquals("截止日期不能早于公示日期！", ShadowToast.getTextOfLatestToast());
        // Picking again replaces the earlier deadline, and day 30 falls after day 20, so the save
        // is accepted.
        pick(activity.findViewById(R.id.dead_date_tv), 30);
        activity.rightTv.performClick();
        idleUntil(activity::isFinishing);
        String jsonStr = backend.last("noticeSave").params.get("jsonStr");
        // Both dates are sent in year-month-day hour:minute:second form, carrying the 09:00:00 set
        // by pick.
        assertTrue(jsonStr, jsonStr.contains("\"title\":\"年中总结会\"") && jsonStr.contains("\"publicTime\":\"2030-06-20 09:00:00\"")
                && jsonStr.contains("\"deadTime\":\"2030-06-30 09:00:00\""));
        // Back on the list, it loads again.
        BackendServer.Request loaded = backend.last("noticeAcceptList");
        // Stopping and restarting the list screen is what should start the reload.
        listScreen.pause().stop().restart().resume();
        // The new request is detected by reference, because it must be a different object from the
        // one recorded before the restart.
        idleUntil(() -> backend.last("noticeAcceptList") != loaded);
    }
}
