/*
 * Drives the check-in module from its history tab to one check-in's detail page, shares that page,
 * then goes back to the day picker. The main activity asks the backend for one day's check-ins and
 * lists them. Clicking a row starts the detail activity, which fetches that check-in by id. The
 * detail's right icon opens a share popup whose grid picks a platform. The list answer is replaced
 * before yesterday is picked.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OutSignDetailActivityTest extends EntryTest {

    /**
     * Returns the shown text of the TextView with this id under root; a missing id or a view that
     * is not a TextView fails with an exception, not an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyByDayOpensACheckInThatIsSharedAsAPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutSignMainActivity.class).putExtra("moduleName", "外出签到");
        OutSignMainActivity main = Robolectric.buildActivity(OutSignMainActivity.class, intent).setup().get();
        main.findViewById(R.id.two_layout).performClick();
        // Running the main looper lets the work posted by the tab click finish before the list is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.sign_his_lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The day is read from the jsonStr parameter of the last list request and must be today in
        // yyyy-MM-dd form, so the history tab opens on the current day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date()),
                com.google.gson.JsonParser.parseString(backend.last("outSignListByDate").params.get("jsonStr")).getAsJsonObject().get("day").getAsString());
        assertEquals("本日签到2次", text(main.findViewById(R.id.replace_layout), R.id.sign_num_tv));
        assertEquals("在中山公园附近", rowText(list, 0, R.id.address_tv));

        clickRow(list, 0, R.id.content_layout);
        // The row click starts the detail activity, and next obtains it from main.
        OutSignDetailActivity detail = next(main, OutSignDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        idleUntil(() -> "王五".equals(text(page, R.id.victor_tv)));
        assertEquals("c1", backend.last("outSignDetail").params.get("userCheckInLotId"));
        assertEquals("拜访客户", text(page, R.id.remark_tv));
        assertEquals("北京市西城区中华路", text(page, R.id.address_detail_tv));
        // Clearing the recorded shares first makes the later check for exactly one share count
        // only the share made here.
        ShareAction.clearShared();
        detail.rightIv.performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Grid position 0 must give WEIXIN, and the shared media must be an image rather than
        // text.
        platforms.performItemClick(null, 0, 0);
        idleUntil(() -> ShareAction.getShared().size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShared().get(0).getPlatform());
        assertTrue(ShareAction.getShared().get(0).getMedia() instanceof UMImage);

        // A day without check-ins shows none, not the day looked at before.
        answer("outSignListByDate", "{\"code\":\"1\",\"data\":{\"count\":\"0\",\"userCheckInModelList\":[]}}");
        main.findViewById(R.id.date_tv).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(yesterday);
        idleUntil(() -> "本日签到0次".equals(text(main.findViewById(R.id.replace_layout), R.id.sign_num_tv)));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
