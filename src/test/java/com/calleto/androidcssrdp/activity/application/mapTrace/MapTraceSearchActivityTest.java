/*
 * Drives the GIS trace screen end to end: it opens a leave record's detail, takes the GIS action,
 * checks the drawn track, then taps start with location permission granted. Tapping start records
 * a start request and launches LocationService. The test then runs that service by hand with a
 * fixed location to see one upload, and taps again to end the track and stop the service.
 */
package com.calleto.androidcssrdp.activity.application.mapTrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.LoggedInTest;
import com.calleto.androidcssrdp.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class MapTraceSearchActivityTest extends LoggedInTest {

    /**
     * Set only once the test builds the service from the activity's intent; null until then.
     */
    private ServiceController<LocationService> service;

    /**
     * Destroys the service even when an assertion failed after it was built, so a running service
     * never outlives the test; the null check covers failures before that point.
     */
    @After
    public void stopTheService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void theTrackIsDrawnAndRecordingItReportsThePlaceUntilItEnds() throws Exception {
        FormDetailActivity detail = openLeaveDetail(0);
        operate(detail, "GIS跟踪");
        MapTraceSearchActivity trace = startNext(detail, MapTraceSearchActivity.class);
        BaiduMap map = ((TextureMapView) trace.findViewById(R.id.mapView)).getMap();
        // The title arrives with the gisDetail answer, so waiting for it also waits for the track
        // overlays counted below.
        idleUntil(() -> "年假三天".equals(((TextView) trace.findViewById(R.id.main_title_tv)).getText().toString()));
        assertEquals("d1", jsonStr("gisDetail").get("dataId").getAsString());
        assertEquals(5, map.getOverlays().size());
        assertEquals("开始", ((TextView) trace.findViewById(R.id.start_tv)).getText().toString());

        // Granted only now, so the opening of the screen runs without location permission and only
        // the start tap sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Queues a gisDetail answer built from the stock data with startOp set to 1 and endOp
        // turned from 1 to 0, so a detail read after the tap reports the track as started and not
        // yet ended.
        answer("gisDetail", dataWith("gisDetail", "startOp", "1").replace("\"endOp\":\"1\"", "\"endOp\":\"0\""));
        trace.findViewById(R.id.start_layout).performClick();
        idleUntil(() -> "结束".equals(((TextView) trace.findViewById(R.id.start_tv)).getText().toString()));
        // Type "0" is what the start tap sends; the end tap below sends "1".
        assertEquals("0", jsonStr("gisStartEnd").get("type").getAsString());
        // Robolectric only records the service start, so its intent is taken here and used to
        // build the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        assertEquals(30, started.getIntExtra("second", 0));

        BDLocation here = new BDLocation();
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // Sets the fix the location client reports, so the upload below carries these exact
        // coordinates.
        LocationClient.setTestLocation(here);
        // Flags 0 and start id 1 are passed to onStartCommand; the controller is kept in the field
        // so stopTheService destroys it.
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        idleUntil(() -> backend.last("private/leaveGisUpload") != null);
        assertEquals("31.2304", jsonStr("private/leaveGisUpload").get("latitude").getAsString());
        assertEquals("gf1", jsonStr("private/leaveGisUpload").get("formId").getAsString());
        assertEquals("track", jsonStr("private/leaveGisUpload").get("elementEnName").getAsString());
        // The upload adds one entry to the shared Constant.myTimeList; ending the track must clear
        // it again.
        assertEquals(1, Constant.myTimeList.size());

        // The same layout now ends the track, because the label switched at the previous tap.
        trace.findViewById(R.id.start_layout).performClick();
        idleUntil(() -> "1".equals(jsonStr("gisStartEnd").get("type").getAsString()));
        assertTrue(Constant.myTimeList.isEmpty());
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
