/*
 * Walks the plus-menu check-in from start to post. The main page shows the current place and
 * today's count. A customer is chosen in one picker activity, and the place is adjusted in a
 * second picker that starts its own search activity. The add page then takes a photo and a remark
 * and posts everything. Each picker runs through forResult, and movePlace swaps the place the
 * location client reports between searches. After the post, a refresh flag makes the resumed main
 * page show a success dialog.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.weight.location.SearchPositionActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yongchun.library.view.AlbumSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class OutSignMainActivityTest extends EntryTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the picker started for a result run, then hands its result back. */
    private static <T extends Activity> T forResult(Activity from, Class<T> type, java.util.function.Consumer<T> use) {
        // Takes the next activity started for a result and checks its class, so the test fails at
        // once if a different screen was started.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the very intent the starter sent, so it gets the extras a real
        // launch would give it.
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        use.accept(picker);
        // The result code and intent are read only after use has run, so whatever the lambda does
        // to set a result or finish the picker decides what the starter receives.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static void movePlace(double latitude, String describe) {
        // Starts from the location the client is configured with and changes only the latitude and
        // the description, so every other field keeps its configured value.
        BDLocation place = LocationClient.configuredLocation();
        place.setLatitude(latitude);
        place.setLocationDescribe(describe);
        LocationClient.setTestLocation(place);
    }

    @Test
    public void plusMenuChecksInWithAnAdjustedPlaceACustomerAPhotoAndARemark() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = plusEntry("outUserCheckIn", "add", "外出签到");
        ActivityController<OutSignMainActivity> controller = Robolectric.buildActivity(OutSignMainActivity.class, intent).setup();
        OutSignMainActivity main = controller.get();
        View page = main.findViewById(R.id.replace_layout);
        // Both the located place and today's check-in count must show before the test acts.
        idleUntil(() -> "在天安门附近".equals(text(page, R.id.location_tv)) && "今日你已签到2次".equals(text(page, R.id.sign_hint_tv)));

        // The contact list answer is set before the click, so the customer picker loads exactly
        // one row.
        answer("externalContactsList", "{\"code\":\"1\",\"data\":{\"page\":{\"allPage\":\"1\",\"list\":["
                + "{\"externalUserId\":\"e1\",\"name\":\"王五\",\"companyName\":\"示例商贸\",\"phone\":\"13900000005\"}]}}}");
        page.findViewById(R.id.person_iv).performClick();
        forResult(main, SelectExternalUserActivity.class, customers -> {
            ListView list = customers.findViewById(R.id.user_list);
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            clickRow(list, 0, R.id.content_layout);
        });
        assertEquals("王五", text(page, R.id.person_et));
        assertEquals("示例商贸", text(page, R.id.company_et));

        page.findViewById(R.id.adjust_tv).performClick();
        forResult(main, OutSignLocationActivity.class, adjust -> {
            ListView places = adjust.findViewById(R.id.lv_location_position);
            idleUntil(() -> places.getCount() == 1);
            // Searching from latitude 39.95 must end in the out-of-range toast with no change to
            // the place. Searching from 39.913 is then accepted, and it replaces the single list
            // entry.
            movePlace(39.95, "在鸟巢附近");
            adjust.findViewById(R.id.search_layout).performClick();
            forResult(adjust, SearchPositionActivity.class, search -> search(search, "鸟巢"));
            assertEquals("你搜索的地点不存在或者超出了微调允许的范围", ShadowToast.getTextOfLatestToast());
            movePlace(39.913, "在中山公园附近");
            adjust.findViewById(R.id.search_layout).performClick();
            forResult(adjust, SearchPositionActivity.class, search -> search(search, "中山公园"));
            idleUntil(() -> places.getCount() == 1 && "在中山公园附近".equals(text(places.getAdapter().getView(0, null, places), R.id.name_tv)));
            // The right button confirms the chosen place and hands it back to the main page.
            adjust.rightTv.performClick();
        });
        assertEquals("在中山公园附近", text(page, R.id.location_tv));

        page.findViewById(R.id.sign_layout).performClick();
        OutSignAddActivity add = next(main, OutSignAddActivity.class);
        // The address line must start with the adjusted place followed by a comma.
        assertTrue(text(add.getWindow().getDecorView(), R.id.sign_address_tv).startsWith("在中山公园附近,"));
        assertEquals("王五", text(add.getWindow().getDecorView(), R.id.victor_tv));
        GridView photos = add.findViewById(R.id.pic_gv);
        // Cell 0 of the photo grid opens a choice dialog. The album row is found by its text, and
        // clicking it starts the album selector.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.content_layout).performClick();
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "从手机相册选择", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent album = shadowOf(add).getNextStartedActivity();
        assertEquals(AlbumSelectorActivity.class.getName(), album.getComponent().getClassName());
        // A real three-byte temp file is used so the post has a file to read. Its path is handed
        // back under the outputList extra, and the request must carry the file's name as file0.
        File photo = File.createTempFile("visit", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", chosen));
        ((EditText) add.findViewById(R.id.remark_et)).setText("拜访客户");
        add.rightTv.performClick();
        // Saving finishes the add page. The sent latitude must be the adjusted 39.913, not the
        // first located place.
        idleUntil(add::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = JsonParser.parseString(backend.last("outSignAdd").params.get("jsonStr")).getAsJsonObject();
        assertEquals("39.913", sent.get("lat").getAsString());
        assertEquals("示例商贸", sent.get("companyName").getAsString());
        assertEquals("拜访客户", sent.get("remark").getAsString());
        assertEquals(photo.getName(), backend.last("outSignAdd").params.get("file0"));

        assertTrue(Constant.outSignRefreshFlag);
        // The post sets outSignRefreshFlag. Cycling the main page through stop and restart makes
        // it act on the flag: it shows SuccessDialog with today's count and clears the chosen
        // customer.
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.num_tv).equals("亲！今日已签到2次啦~"));
        assertEquals("", text(page, R.id.person_et));
    }

    /**
     * Types a place name, runs the search with the right button, waits for a single result and
     * picks it. This is the action forResult runs inside the search activity.
     */
    private static void search(SearchPositionActivity search, String place) {
        ((EditText) search.findViewById(R.id.search_et)).setText(place);
        search.rightTv.performClick();
        ListView results = search.findViewById(R.id.result_lv);
        idleUntil(() -> results.getCount() == 1);
        results.performItemClick(null, 0, 0);
    }
}
