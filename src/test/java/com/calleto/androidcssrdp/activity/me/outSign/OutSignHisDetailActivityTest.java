/*
 * Robolectric tests for the outdoor sign-in track screen. The first test reaches it from
 * OutSignMainActivity's history link and waits for the count "总计签到3次" and three map overlays.
 * Picking a new start date resends outSignHisDetail with startDay changed and endDay as shown.
 * Sharing to the platform at grid position 2 shows a map snapshot, and the share to QQ with an
 * image is made only after the main looper's clock moves on three seconds. The second test shows
 * that an answer with count "0" removes the markers drawn earlier.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

public class OutSignHisDetailActivityTest extends EntryTest {

    @Test
    public void trackOfADateRangeIsMarkedOnTheMapAndShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The moduleName extra is passed as the main sign-in screen receives it when opened from
        // the app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutSignMainActivity.class).putExtra("moduleName", "外出签到");
        OutSignMainActivity main = Robolectric.buildActivity(OutSignMainActivity.class, intent).setup().get();
        main.findViewById(R.id.two_layout).performClick();
        // The looper is idled after the two_layout click so the work it posted is done before the
        // history link is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.his_sign_tv).performClick();
        OutSignHisDetailActivity track = next(main, OutSignHisDetailActivity.class);
        TextView count = track.findViewById(R.id.sign_num_tv);
        idleUntil(() -> "总计签到3次".equals(count.getText().toString()));
        TextureMapView map = track.findViewById(R.id.mapview);
        // One overlay is drawn for each of the three sign-ins counted above.
        assertEquals(3, map.getMap().getOverlays().size());

        track.findViewById(R.id.start_date_tv).performClick();
        Calendar start = Calendar.getInstance();
        // Calendar.set here changes only year, month and day, and the request carries only the
        // date, "2026-12-01".
        start.set(2026, Calendar.DECEMBER, 1);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(start);
        // Picking a date reloads the track, so the test waits until the last request's jsonStr
        // holds the new start day.
        idleUntil(() -> backend.last("outSignHisDetail").params.get("jsonStr").contains("2026-12-01"));
        JsonObject sent = JsonParser.parseString(backend.last("outSignHisDetail").params.get("jsonStr")).getAsJsonObject();
        assertEquals("2026-12-01", sent.get("startDay").getAsString());
        // endDay must equal the text of the end date field, so changing the start date leaves the
        // end of the range alone.
        assertEquals(((TextView) track.findViewById(R.id.end_date_tv)).getText().toString(), sent.get("endDay").getAsString());

        // The recorded shares are cleared so that the size checks below count only this share.
        ShareAction.clearShared();
        track.rightIv.performClick();
        GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gv);
        // Grid position 2 is the platform that the final assertion expects to be QQ.
        platforms.performItemClick(null, 2, 2);
        ImageView snapshot = track.findViewById(R.id.map_iv);
        idleUntil(() -> snapshot.getDrawable() != null);
        // the snapshot stands in for the map while the main thread waits 3 s on its clock
        assertEquals(View.VISIBLE, snapshot.getVisibility());
        // While the snapshot is shown, nothing has been shared yet, because the share waits on the
        // main looper's clock.
        assertTrue(ShareAction.getShared().isEmpty());
        // Moving the clock on three seconds releases the waiting share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> ShareAction.getShared().size() == 1);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getShared().get(0).getPlatform());
        assertTrue(ShareAction.getShared().get(0).getMedia() instanceof UMImage);
    }

    @Test
    public void aRangeWithoutSignInsClearsTheEarlierMarkers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutSignHisDetailActivity.class);
        OutSignHisDetailActivity track = Robolectric.buildActivity(OutSignHisDetailActivity.class, intent).setup().get();
        TextView count = track.findViewById(R.id.sign_num_tv);
        idleUntil(() -> "总计签到3次".equals(count.getText().toString()));
        TextureMapView map = track.findViewById(R.id.mapview);
        assertEquals(3, map.getMap().getOverlays().size());

        // The answer with count "0" and no records is set before the date change, so the reload
        // gets it.
        answer("outSignHisDetail", "{\"code\":\"1\",\"data\":{\"count\":\"0\"}}");
        track.findViewById(R.id.start_date_tv).performClick();
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.JANUARY, 1);
        ((TimePickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(start);
        idleUntil(() -> "总计签到0次".equals(count.getText().toString()));
        // No overlays remain, so a reload with no sign-ins clears the three markers rather than
        // keeping them.
        assertEquals(0, map.getMap().getOverlays().size());
    }
}
