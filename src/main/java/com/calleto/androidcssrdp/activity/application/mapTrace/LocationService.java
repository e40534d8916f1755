/*
 * Keeps one java.util.Timer per traced record, each owning a Baidu LocationClient set up for a
 * single fix. The timer thread only posts to the main-thread handler, which restarts the client.
 * The listener stops the client after each answer and passes usable fixes to upload, which posts
 * them with the record's ids and the GIS element's keys. Membership in the shared
 * Constant.myTimeList acts as the on/off switch: a fix or tick that arrives for a timer no longer
 * in the list is dropped. onDestroy cancels every timer and empties the list.
 */
package com.calleto.androidcssrdp.activity.application.mapTrace;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LocationTimerUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reports the device's position for the GIS traces being recorded. Each start (extras formId —
 * the GIS form —, dataId, second, GISElementModel) adds one MyTimer for its dataId to
 * Constant.myTimeList, unless that record already has one; every "second" seconds (60 when 0) the
 * timer takes a location fix (GPS coordinates, as the trace screen expects them) and posts it to
 * the GIS element's own method (PRIVATE_URL + its callMethod, as server methods are called
 * elsewhere), keyed by the element. MapTraceSearchActivity cancels a record's timer when its trace ends
 * and stops the service when no timer is left; MyApp cancels them all when the app goes to the
 * background.
 */
public class LocationService extends Service {
    /**
     * Used when the "second" extra is absent or not positive. For example, second = 0 gives a
     * period of 60 × 1000 = 60 000 ms.
     */
    private static final int DEFAULT_SECOND = 60;

    /**
     * A single handler is shared by all timers, so onDestroy can drop every pending restart with
     * one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The reporting timer of one record; cancel() also stops its location requests.
     */
    public static class MyTimer extends Timer {
        private final String formId;
        private final String dataId;
        /**
         * Assigned by startTimer right after construction. cancel checks it for null because it is
         * unset until then.
         */
        private LocationClient locationClient;

        private final ElementModel gisElement;

        public MyTimer(String formId, String dataId, ElementModel gisElement) {
            this.formId = formId;
            this.dataId = dataId;
            this.gisElement = gisElement;
        }

        public String getFormId() {
            return formId;
        }

        public String getDataId() {
            return dataId;
        }

        /**
         * Cancelling the Timer alone only stops future ticks. The client is stopped as well, so a
         * fix request already under way ends too.
         */
        @Override
        public void cancel() {
            super.cancel();
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no record, so nothing is started. Every return uses
        // START_NOT_STICKY, so the system does not restart the service on its own after killing
        // it.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String formId = intent.getStringExtra("formId");
        String dataId = intent.getStringExtra("dataId");
        int second = intent.getIntExtra("second", 0);
        ElementModel gisElement = (ElementModel) intent.getSerializableExtra("GISElementModel");
        // An empty dataId, or a second start for a record that already has a timer, is ignored.
        // This way one record never has two timers reporting.
        if (Utils.stringIsEmpty(dataId) || LocationTimerUtils.getTimerByDataId(dataId) != null) {
            return START_NOT_STICKY;
        }
        startTimer(formId, dataId, gisElement, second > 0 ? second : DEFAULT_SECOND);
        return START_NOT_STICKY;
    }

    private void startTimer(String formId, String dataId, ElementModel gisElement, int second) {
        final MyTimer timer = new MyTimer(formId, dataId, gisElement);
        LocationClientOption option = new LocationClientOption();
        // setScanSpan(0) makes each start of the client a single locate. That is why the listener
        // stops the client and each timer tick restarts it.
        option.setCoorType("wgs84");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        timer.locationClient = new LocationClient(this);
        timer.locationClient.setLocOption(option);
        timer.locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped first, whatever the result, so it stays idle between
                // ticks.
                timer.locationClient.stop();
                // Fixes of any other location type are dropped without upload. So is a fix for a
                // timer that was cancelled and removed from the list while the request was
                // running.
                if (location != null && Constant.myTimeList.contains(timer)
                        && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                    upload(timer, location);
                }
            }
        });
        // The timer is added before it is scheduled, so the first tick, which has no delay,
        // already finds it in the list.
        Constant.myTimeList.add(timer);
        LogUtil.i("aa", "定位定时器个数：" + Constant.myTimeList.size());
        // The period is computed in long arithmetic through 1000L. For example, second = 30 gives
        // 30 000 ms, and large values cannot overflow int.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The fix is asked for on the main thread, where the client delivers it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is checked again on the main thread, because the timer may have
                        // been removed between the tick and the moment this runnable runs.
                        if (Constant.myTimeList.contains(timer)) {
                            timer.locationClient.restart();
                        }
                    }
                });
            }
        }, 0, second * 1000L);
    }

    private void upload(MyTimer timer, BDLocation location) {
        ElementModel element = timer.gisElement;
        // Without an element or a callMethod the fix is only logged. The timer keeps running and
        // will try again on its next tick.
        if (element == null || Utils.stringIsEmpty(element.getCallMethod())) {
            LogUtil.i("aa", "GIS元素没有上传方法，位置未上传");
            return;
        }
        Context context = this;
        Map<String, Object> jsonStrMap = new HashMap<>();
        jsonStrMap.put("formId", timer.getFormId());
        jsonStrMap.put("dataId", timer.getDataId());
        jsonStrMap.put("elementId", element.getElementId());
        jsonStrMap.put("elementEnName", element.getElementEnName());
        // Latitude and longitude are sent as strings. A null address becomes "", so the address
        // field is always a string.
        jsonStrMap.put("latitude", String.valueOf(location.getLatitude()));
        jsonStrMap.put("longitude", String.valueOf(location.getLongitude()));
        jsonStrMap.put("address", location.getAddrStr() == null ? "" : location.getAddrStr());
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        // Method 3: the session's path without the request dialog, which a service cannot show.
        HttpClient.obtain(context, Constant.PRIVATE_URL + Utils.subStringLast(element.getCallMethod()), paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("aa", "定位上传：" + result);
            }

            @Override
            public void onFinish() {
            }
        }).sendPost(3, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending restarts are removed before the clients are stopped, so no queued restart can
        // start a client again once the service is gone.
        handler.removeCallbacksAndMessages(null);
        // Every timer in the shared list is cancelled, not only those started by this start, and
        // the list is then emptied.
        for (MyTimer timer : new ArrayList<>(Constant.myTimeList)) {
            timer.cancel();
        }
        Constant.myTimeList.clear();
    }
}
