/*
 * Shows one recorded GPS track on a Baidu map, together with the record's summary fields, and lets
 * the user start or end tracking and replay the route. The detail request fetches the fields,
 * track points, start/end flags and the GIS element settings, then runs initMap, initMainData and
 * refresh. initMap converts the points to map coordinates, fits the view to them, draws the static
 * route and wires the replay button. Replay runs on a java.util.Timer that advances one
 * interpolated point per tick, and it posts to myHandler to reset or pan the map. A second timer
 * re-runs the detail request periodically, and start/end posts reload the detail when they
 * succeed.
 */
package com.calleto.androidcssrdp.activity.application.mapTrace;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.GISDataModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LocationTimerUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * The start/end control and the replay button share the route state kept below, so a reload
 * through httpRequest(0) rebuilds the map drawing from the newest server data.
 */
public class MapTraceSearchActivity extends BaseActivity {
    @BindView(R.id.mapView)
    TextureMapView map;
    @BindView(R.id.start_layout)
    LinearLayout startLayout;
    @BindView(R.id.palyback_layout)
    LinearLayout palybackLayout;
    @BindView(R.id.start_iv)
    ImageView startIv;
    @BindView(R.id.start_tv)
    TextView startTv;
    @BindView(R.id.main_pic_iv)
    ImageView mainPicIv;
    @BindView(R.id.main_title_tv)
    TextView mainTitleTv;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.start_big_layout)
    RelativeLayout startBigLayout;
    @BindView(R.id.op_divider_view)
    View opDividerView;

    private BaiduMap mBaiduMap;
    /**
     * Track points in map coordinates, rebuilt from gisDataModelList on each detail load, in
     * server order; index 0 is the route start and the last element is its latest point.
     */
    private List<LatLng> runPoints = new ArrayList<LatLng>();
    private int moveIcon = R.mipmap.icon_location_end;//正在运动的Marker图标(也就是移动最终的Marker图标)
    private int startIcon = R.mipmap.icon_location_start;//最开始的Marker图标
    private int spotIcon = R.mipmap.icon_spot_conduct;//导线拐点
    private int spotEndIcon = R.mipmap.icon_spot_end;//导线终点
    private String formId;
    private String dataId;
    /**
     * Delay in milliseconds between replay ticks; each tick advances the moving marker by one
     * interpolated point.
     */
    private int timeSize = 30;
    private Timer timer;
    /**
     * Vertical offset passed to yOffset for the spot icons, so they do not sit exactly on top of
     * the start and end markers drawn at the same position.
     */
    private int yOff = 11;
    /**
     * Index into runPoints of the segment start currently being replayed; the segment runs from
     * index to index + 1.
     */
    private int index = 0;
    /**
     * Route points reached so far during replay; it is reset to hold only the first point when
     * replay starts or ends, and gains one point per finished segment.
     */
    private List<LatLng> options = new ArrayList<LatLng>();
    // 正在移动的标注
    private Marker moveMarker;
    /**
     * Position inside the current segment's interpolated list; reset to 0 at the start of each
     * segment.
     */
    int cav_index = 0;
    /**
     * Points already drawn by the growing replay polyline, kept across segments so the line shows
     * everything replayed so far.
     */
    List<LatLng> list_cav = new ArrayList<>();
    private Polyline polyline = null;
    private String mainTitle;
    private Attachment mainCover;
    private List<ElementModel> formDetailMainList = new ArrayList<>();
    private List<GISDataModel> gisDataModelList = new ArrayList<>();
    /**
     * Server flags; "0" in startOp shows the control as "开始" (start), "0" in endOp shows it as
     * "结束" (end). With neither set to "0" the control is hidden.
     */
    private String startOp = "";
    private String endOp = "";
    private String gisFormId;
    private ElementModel GISElementModel;
    private Bitmap moveBitmap;
    /**
     * Guards refreshTimer so refreshTask is scheduled only once, since a TimerTask cannot be
     * scheduled a second time.
     */
    public boolean refreshTimerIsOpen = false;
    public Timer refreshTimer = new Timer();
    private String typeOp;
    /**
     * Location timer registered for this dataId, or null when none runs; LocationTimerUtils looks
     * it up in the shared Constant.myTimeList.
     */
    private LocationService.MyTimer myTimer;
    /**
     * Runs on refreshTimer's thread, so it only posts what == 1 to handler, which then reloads the
     * detail on the main thread.
     */
    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            // 需要做的事:发送消息
            LogUtil.i("aa", "定时刷新啦");
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleBarNameTv.setText("GIS跟踪");
        startBigLayout.setVisibility(View.GONE);
        opDividerView.setVisibility(View.GONE);
        mBaiduMap = map.getMap();
        map.showZoomControls(false);
        // Both ids come from the launching Intent and are sent with every detail and start/end
        // request.
        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");
        LogUtil.i("aa", "定位定时器个数：" + Constant.myTimeList.size());
        myTimer = LocationTimerUtils.getTimerByDataId(dataId);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label decides the action: "开始" asks for location permission and
                // starts tracking, any other label ends tracking.
                if (startTv.getText().toString().trim().equals("开始")) {
                    requestGrant();
                } else {
                    // Type "1" sends the end operation; the server reply then triggers a detail
                    // reload.
                    typeOp = "1";
                    httpRequest(1);
                    myTimer = LocationTimerUtils.getTimerByDataId(dataId);
                    // Cancels only this record's location timer; other records may still be
                    // tracked by the same service.
                    LocationTimerUtils.cancelTimer(myTimer);
                    myTimer = null;
                    startTv.setText("开始");
                    startIv.setImageResource(R.mipmap.icon_start);
                    // The service is stopped only when no timer for any record remains in the
                    // shared list.
                    if (Utils.listIsEmpty(Constant.myTimeList)) {
                        Intent intent = new Intent(context, LocationService.class);
                        stopService(intent);
                    }
                }
            }
        });

        // The first detail load waits until the map has loaded, because initMap reads the map
        // view's size to fit the route.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                httpRequest(0);
            }
        });

    }


    /**
     * Asks for coarse and fine location permission; on denial nothing happens and the label stays
     * "开始".
     */
    private void requestGrant() {
        // 请求定位权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {

                // Type "0" sends the start operation; the later detail reload switches the label
                // to "结束" when the server reports endOp "0".
                typeOp = "0";
                httpRequest(1);
                myTimer = LocationTimerUtils.getTimerByDataId(dataId);
                // Starts LocationService only when no timer runs for this dataId, so a record is
                // never tracked twice. GISElementModel must already be filled by a detail load.
                if (myTimer == null) {
                    Intent intent = new Intent(context, LocationService.class);
                    // The send interval reaches the service in seconds; with either rate or unit
                    // empty it gets 0.
                    if (!Utils.stringIsEmpty(GISElementModel.getSendRate()) && !Utils.stringIsEmpty(GISElementModel.getSendRateUnit())) {
                        intent.putExtra("second", changeToSecond(GISElementModel.getSendRate(), GISElementModel.getSendRateUnit()));
                    } else {
                        intent.putExtra("second", 0);
                    }
                    intent.putExtra("formId", gisFormId);
                    intent.putExtra("dataId", dataId);
                    intent.putExtra("GISElementModel", GISElementModel);
                    startService(intent);
                }
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    // 处理权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to PermissionsManager, which then calls onGranted or onDenied
        // of the pending request.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Applies the start/end flags to the control, resumes the location service when tracking is
     * open, then draws the route. Must run after the detail fields are parsed, since it reads
     * startOp, endOp, GISElementModel and gisDataModelList.
     */
    private void initMap() {
        // If both flags were "0", the later endOp branch wins and the control shows "结束".
        if (startOp.equals("0")) {
            startTv.setText("开始");
            startIv.setImageResource(R.mipmap.icon_start);
            startBigLayout.setVisibility(View.VISIBLE);
            opDividerView.setVisibility(View.VISIBLE);
        }
        if (endOp.equals("0")) {
            startTv.setText("结束");
            startIv.setImageResource(R.mipmap.icon_end);
            startBigLayout.setVisibility(View.VISIBLE);
            opDividerView.setVisibility(View.VISIBLE);
            myTimer = LocationTimerUtils.getTimerByDataId(dataId);
            // Tracking is open on the server but this device has no timer for the record, so the
            // service is started here with the same extras requestGrant uses.
            if (myTimer == null) {
                LogUtil.i("aa", "主动启动定位服务");
                Intent intent = new Intent(context, LocationService.class);
                if (!Utils.stringIsEmpty(GISElementModel.getSendRate()) && !Utils.stringIsEmpty(GISElementModel.getSendRateUnit())) {
                    intent.putExtra("second", changeToSecond(GISElementModel.getSendRate(), GISElementModel.getSendRateUnit()));
                } else {
                    intent.putExtra("second", 0);
                }
                intent.putExtra("formId", gisFormId);
                intent.putExtra("dataId", dataId);
                intent.putExtra("GISElementModel", GISElementModel);
                startService(intent);
            }
        }
        // Neither operation is open, so the start/end control and its divider are hidden.
        if (!startOp.equals("0") && !endOp.equals("0")) {
            startBigLayout.setVisibility(View.GONE);
            opDividerView.setVisibility(View.GONE);
        }
        // initLatLng must run before startWire and the drawing below, as both read runPoints.
        initLatLng();
        startWire();
        if (!Utils.listIsEmpty(runPoints)) {
            MapStatusUpdate u = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : runPoints) {
                builder = builder.include(latLng);
            }
            // Fits all points into a region two thirds of the map view's width and height, leaving
            // a margin around the route; e.g. a 900x1200 view gives 600x800.
            u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), (map.getWidth()) / 3 * 2, (map.getHeight()) / 3 * 2);
            mBaiduMap.setMapStatus(u);
        }
        // Two or more points get the full line, start markers on the first point and end markers
        // on the last; a single point gets only the end markers.
        if (runPoints.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().points(runPoints).width(10).dottedLine(false)
                    .color(Color.parseColor(Constant.theme.themeColor)));
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(startIcon)));
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(spotIcon)).yOffset(yOff));
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(runPoints.size() - 1)).icon(BitmapDescriptorFactory.fromResource(moveIcon)));
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(runPoints.size() - 1)).icon(BitmapDescriptorFactory.fromResource(spotEndIcon)).yOffset(yOff));
        } else if (runPoints.size() == 1) {
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(moveIcon)));
            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(spotEndIcon)).yOffset(yOff));
        }
    }

    /**
     * Rebuilds runPoints from the server list, one point per entry in the same order.
     */
    private void initLatLng() {
        runPoints.clear();
        for (int i = 0; i < gisDataModelList.size(); i++) {
            GISDataModel gisDataModel = gisDataModelList.get(i);
            // Latitude and longitude arrive as strings; Double.parseDouble throws on a null or
            // non-numeric value.
            LatLng latLng = new LatLng(Double.parseDouble(gisDataModel.getLatitude()), Double.parseDouble(gisDataModel.getLongitude()));
            // Converts each raw GPS point into the Baidu map's coordinate system, so markers line
            // up with the map tiles.
            LatLng convert_latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(latLng).convert();
            runPoints.add(convert_latLng);
        }
    }

    /**
     * Splits the straight segment A→B into points about every 200 distance units, from A toward B,
     * with B always added last. Example: a distance of 450 gives j = 0, 200, 400, so three
     * interpolated points plus B, four in total.
     */
    private List<LatLng> addLatLng(LatLng latLngA, LatLng latLngB) {
        Double latA = latLngA.latitude;
        Double lngA = latLngA.longitude;
        Double latB = latLngB.latitude;
        Double lngB = latLngB.longitude;
        Double distance = DistanceUtil.getDistance(latLngA, latLngB);
        // Degrees of latitude and longitude per unit of distance, taken as absolute values; the
        // sign is applied by the comparisons in the loop.
        Double latAdd = Math.abs(latA - latB) / distance;
        Double lngAdd = Math.abs(lngA - lngB) / distance;
        List<LatLng> oneLatLng = new ArrayList<>();
        // Iterates over every whole unit of distance but keeps only multiples of 200, so the point
        // count grows with segment length, not with the number of iterations.
        for (int j = 0; j < distance; j++) {
            if (j % 200 == 0) {
                Double newLat;
                Double newLng;
                if (latA < latB) {
                    newLat = latA + latAdd * j;
                } else if (latA > latB) {
                    newLat = latA - latAdd * j;
                } else {
                    newLat = latA;
                }

                if (lngA < lngB) {
                    newLng = lngA + lngAdd * j;
                } else if (lngA > lngB) {
                    newLng = lngA - lngAdd * j;
                } else {
                    newLng = lngA;
                }
                oneLatLng.add(new LatLng(newLat, newLng));
            }
        }
        // When A and B coincide the distance is 0 and the loop never runs, so A is added here and
        // the segment still has two points.
        if (oneLatLng.size() == 0) {
            oneLatLng.add(latLngA);
        }
        // Ending on B exactly means the next segment starts where this one stops, with no drift
        // from rounding.
        oneLatLng.add(latLngB);
        return oneLatLng;
    }

    /**
     * Resets all replay state and the map before a new replay; must run before the first
     * animateSegment call.
     */
    private void initWire() {
        // Clears every overlay, including the static route from initMap, so replay redraws the
        // line from scratch.
        mBaiduMap.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        index = 0;
        cav_index = 0;
        options = new ArrayList<LatLng>();
        moveMarker = null;
        list_cav = new ArrayList<>();
        polyline = null;
        if (runPoints.size() == 0) {
            return;
        }
        if (runPoints.size() > 1) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(runPoints.get(0));
            // The start point is added twice so the replay polyline begins as a zero-length line
            // with two points; animateSegment then only changes its points.
            latLngList.add(runPoints.get(0));
            if (polyline == null) {
                polyline = (Polyline) mBaiduMap
                        .addOverlay(new PolylineOptions().points(latLngList).width(10).dottedLine(false)
                                .color(Color.parseColor(Constant.theme.themeColor)));
            }
        }

        mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(startIcon)));
        mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(spotIcon)).yOffset(yOff));
        // index is 0 here, so options begins with the route start.
        options.add(runPoints.get(index));
    }

    /**
     * Only sets the replay click handler; nothing is animated until the button is tapped.
     */
    private void startWire() {
        palybackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while replay runs; myHandler's type "2" message
                // enables it again.
                palybackLayout.setClickable(false);
                if (runPoints.size() == 0) {
                    return;
                }
                // One point has no segment to animate, so only the end markers are drawn.
                if (runPoints.size() == 1) {
                    mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(moveIcon)));
                    mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(spotEndIcon)).yOffset(yOff));
                    return;
                }
                initWire();
                if (runPoints.size() > 1) {
                    // Starts the chain with the first segment; each later segment is started by
                    // animateSegment itself.
                    List<LatLng> oneLatLng = addLatLng(runPoints.get(index), runPoints.get(index + 1));
                    animateSegment(oneLatLng);
                }
            }
        });

    }


    /**
     * Animates one segment on a new Timer: each tick extends the polyline by one point and moves
     * the marker; when the list is used up it starts the next segment or, after the last one,
     * tells myHandler to reset. Example: for 4 runPoints, segments 0→1, 1→2 and 2→3 run in turn,
     * and index ends at 3.
     */
    private void animateSegment(final List<LatLng> latLng) {
        // A fresh Timer per segment, because the previous one is cancelled when its segment ends.
        timer = new Timer();

        // The segment's first point is added before any tick, so the line has no gap where
        // segments meet.
        if (latLng.size() != 0) {
            list_cav.add(latLng.get(0));
        }
        final TimerTask o = new TimerTask() {
            @Override
            public void run() {
                // End of segment: stop this timer, move to the next route point and reset the
                // inner position.
                if (cav_index == latLng.size() || latLng.size() == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    cav_index = 0;
                    index++;
                    options.add(runPoints.get(index));
                    // On the last route point the moving marker is replaced by the end icon when a
                    // custom bitmap was in use; the end spot icon is drawn in every case.
                    if (index == runPoints.size() - 1) {
                        if (moveBitmap != null) {
                            moveMarker.remove();
                            mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(index)).icon(BitmapDescriptorFactory.fromResource(moveIcon)));
                        }
                        mBaiduMap.addOverlay(new MarkerOptions().position(runPoints.get(index)).icon(BitmapDescriptorFactory.fromResource(spotEndIcon)).yOffset(yOff));
                    }
                    // A further segment remains, so the next animateSegment creates its own Timer
                    // and carries on the chain.
                    if (index != runPoints.size() - 1) {
                        List<LatLng> oneLatLng = addLatLng(runPoints.get(index), runPoints.get(index + 1));
                        animateSegment(oneLatLng);
                    } else {
                        //发送消息，重置回放状态
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        message.setData(bundle);
                        myHandler.sendMessage(message);
                    }

                } else {
                    // Each tick consumes one interpolated point; cav_index only grows until it
                    // equals the list size, which ends the segment on the next tick.
                    if (cav_index < latLng.size()) {
                        list_cav.add(latLng.get(cav_index));
                        if (cav_index + 1 < latLng.size()) {
                            Point centerScreenP = mBaiduMap.getMapStatus().targetScreen;//获取当前地图中心点在屏幕中的位置像素坐标
                            Point latlngP = mBaiduMap.getProjection().toScreenLocation(latLng.get(cav_index + 1));//获取移动时点的在屏幕中的位置像素坐标
                            // targetScreen is the map center in pixels, so doubling it gives the
                            // view's bounds; if the next point falls outside them, a type "4"
                            // message pans the map there.
                            if (latlngP.x < 0 || latlngP.x > centerScreenP.x * 2 || latlngP.y < 0 || latlngP.y > centerScreenP.y * 2) {

                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "4");//移动时移动地图
                                bundle.putDouble("lat", latLng.get(cav_index + 1).latitude);
                                bundle.putDouble("lng", latLng.get(cav_index + 1).longitude);
                                message.setData(bundle);
                                myHandler.sendMessage(message);


                            }
                        }

                        // Redraws the replay line with every point reached so far across all
                        // segments.
                        polyline.setPoints(list_cav);
                        // The moving marker is created on the first tick at the route start, with
                        // the downloaded image if it has loaded, else the default icon; later
                        // ticks only move it.
                        if (moveMarker == null) {
                            if (moveBitmap != null) {
                                moveMarker = (Marker) mBaiduMap
                                        .addOverlay(new MarkerOptions().position(runPoints.get(0))
                                                .icon(BitmapDescriptorFactory.fromBitmap(moveBitmap)));
                            } else {
                                moveMarker = (Marker) mBaiduMap
                                        .addOverlay(new MarkerOptions().position(runPoints.get(0))
                                                .icon(BitmapDescriptorFactory.fromResource(moveIcon)));
                            }
                        } else {
                            if (cav_index < latLng.size()) {
                                moveMarker.setPosition(latLng.get(cav_index));
                            }
                        }
                        // Advances after drawing, so the next tick takes the following
                        // interpolated point.
                        cav_index++;
                    }
                }
            }
        };
        // Runs right away, then every timeSize ms on the Timer's own thread.
        timer.schedule(o, 0, timeSize);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_map_trace_search;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the detail when the user returns, so tracking state and points are current.
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled first so no tick runs against the cleared map.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        TextureMapView.setMapCustomEnable(false);
        mBaiduMap.clear();
        mBaiduMap = null;
        // Setting myHandler to null stops reset and pan handling once the activity is gone.
        myHandler = null;
        map.onDestroy();
    }

    /**
     * 初始化主表信息
     */
    private void initMainData() {
        //强制性更新,花费点性能
        contentLayout.removeAllViews();
        // Rows are removed first, so each detail reload rebuilds the field list instead of adding
        // to it.
        mainTitleTv.setText(mainTitle);

        if (mainCover == null) {
            mainPicIv.setVisibility(View.INVISIBLE);
        } else {
            mainPicIv.setVisibility(View.VISIBLE);
            // The tag marks the view for xUtilsImageUtils, which receives the same "-1" tag when
            // the cover image is loaded.
            mainPicIv.setTag("-1");
            xUtilsImageUtils.display(mainPicIv, mainCover.getFullFilePath(), 0, "-1", MyApp.radius2);
        }
        // Pairs consecutive one-line fields into left (0) and right (1) halves of a row; any other
        // field takes a full row (-1) and restarts the pairing. Example: isOneLine 1,1,1,0 gives
        // positions 0,1,0,-1.
        if (!Utils.listIsEmpty(formDetailMainList)) {
            boolean isLeft = false;
            for (ElementModel elementModel : formDetailMainList) {
                if (elementModel.getIsOneLine().equals("1")) {
                    if (isLeft == false) {
                        elementModel.setPosition(0);//左
                        isLeft = true;
                    } else {
                        elementModel.setPosition(1);//右
                        isLeft = false;
                    }
                } else {
                    elementModel.setPosition(-1);
                    isLeft = false;
                }
            }
        }
        // Rendering needs the positions from the loop above, so the two loops must stay in this
        // order.
        if (!Utils.listIsEmpty(formDetailMainList)) {
            for (int i = 0; i < formDetailMainList.size(); i++) {
                ElementModel elementModel = formDetailMainList.get(i);
                initMainOtherData(elementModel, i);
            }
        }
    }


    /**
     * Adds one row view per field; a left field also renders the right field after it, and that
     * right field's own row then shows nothing, so a pair fills a single visible row.
     */
    private void initMainOtherData(ElementModel elementModel, int i) {
        //获取布局渲染器
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_activity_form_tab_detail_inner, null, false);
        contentLayout.addView(view);
        LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
        TextView oneLeftTv = (TextView) view.findViewById(R.id.one_left_tv);
        TextView oneRightTv = (TextView) view.findViewById(R.id.one_right_tv);

        LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
        TextView twoLeftTv = (TextView) view.findViewById(R.id.two_left_tv);
        TextView twoRightTv = (TextView) view.findViewById(R.id.two_right_tv);

        TextView threeTv = (TextView) view.findViewById(R.id.middle_tv);

        // Every part starts hidden and each branch reveals only what its position needs.
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        threeTv.setVisibility(View.GONE);
        if (elementModel.getPosition() == -1) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            threeTv.setVisibility(View.GONE);
            setShowNameAndDataTv(elementModel, oneLeftTv, oneRightTv);

        } else if (elementModel.getPosition() == 0) {
            leftLayout.setVisibility(View.VISIBLE);

            setShowNameAndDataTv(elementModel, oneLeftTv, oneRightTv);

            // A left field that is last in the list keeps the right half hidden.
            if (i + 1 < formDetailMainList.size()) {
                ElementModel elementModel1 = formDetailMainList.get(i + 1);
                if (elementModel1.getPosition() == 1) {
                    rightLayout.setVisibility(View.VISIBLE);
                    threeTv.setVisibility(View.VISIBLE);
                    setShowNameAndDataTv(elementModel1, twoLeftTv, twoRightTv);
                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                    threeTv.setVisibility(View.GONE);
                }
            }
        } else if (elementModel.getPosition() == 1) {
            leftLayout.setVisibility(View.GONE);
            // When the previous field was a left half, this field was already drawn in that row,
            // so all parts stay hidden.
            if (i - 1 >= 0) {
                ElementModel elementModel1 = formDetailMainList.get(i - 1);
                if (elementModel1.getPosition() == 0) {
                    rightLayout.setVisibility(View.GONE);
                    threeTv.setVisibility(View.GONE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                    threeTv.setVisibility(View.VISIBLE);
                    setShowNameAndDataTv(elementModel1, twoLeftTv, twoRightTv);
                }
            }
        }
    }

    /**
     * Builds the display text for one field and places it according to isShowTitle and position.
     */
    private void setShowNameAndDataTv(ElementModel elementModel, TextView leftTv, TextView rightTv) {
        leftTv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        String dataStr = "";
        // A null value shows as an empty string.
        if (elementModel.getDataValue() != null) {
            if (elementModel.getDataValue() instanceof String) {
                dataStr = (String) elementModel.getDataValue();
            } else {
                // Non-string values are serialized back to JSON, read as a ShowModel list and
                // joined with ",".
                List<ShowModel> elementModelList =
                        GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                dataStr = Utils.objectListToString(elementModelList, ",");
            }
        }
        // "0" shows the name on the left and the value on the right; any other value shows only
        // the value, on the side matching the field's position.
        if (elementModel.getIsShowTitle().equals("0")) {
            leftTv.setText(elementModel.getElementCnName());
            rightTv.setText(dataStr);
        } else {

            if (elementModel.getPosition() == -1 || elementModel.getPosition() == 0) {
                leftTv.setText(dataStr);
                rightTv.setText("");
                rightTv.setVisibility(View.GONE);
            }
            if (elementModel.getPosition() == 1) {
                leftTv.setText("");
                rightTv.setText(dataStr);
                leftTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts a rate to whole seconds: unit "1" is hours, "0" is minutes, any other unit is
     * seconds. Example: "1.5" with unit "0" gives 90; the fraction is cut off by the int cast.
     */
    private int changeToSecond(String time, String selectType) {
        double sec = 0;
        if (selectType.equals("1")) {//小时
            sec = Double.parseDouble(time) * 3600;
        } else if (selectType.equals("0")) {//分钟
            sec = Double.parseDouble(time) * 60;
        } else {
            sec = Double.parseDouble(time);
        }
        return (int) sec;
    }

    /**
     * Starts periodic detail reloads at the element's refresh rate; the first reload fires one
     * interval after this call.
     */
    private void refresh() {
        if (!Utils.stringIsEmpty(GISElementModel.getRefreshRate()) && !Utils.stringIsEmpty(GISElementModel.getRefreshRateUnit())) {
            //转化为秒
            int second = changeToSecond(GISElementModel.getRefreshRate(), GISElementModel.getRefreshRateUnit());
            // Later reloads also call refresh, so the flag keeps refreshTask from being scheduled
            // again.
            if (!refreshTimerIsOpen) {
                // The interval is in seconds and Timer takes milliseconds; e.g. a rate of 2
                // minutes gives 120 s, so 120000 ms.
                refreshTimer.schedule(refreshTask, second * 1000, second * 1000);
                refreshTimerIsOpen = true;
            }
        }
    }


    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        if (type == 0) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.GIS_DETAIL_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            JsonObject jsonObject = GsonUtils.structureGson(data);
                            String code = jsonObject.get("code").getAsString();
                            // Only code "1" updates the screen; any other code leaves the current
                            // state and drawing untouched.
                            if (code.equals("1")) {
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                    JsonObject jsonObjectData = GsonUtils
                                            .structureGson(jsonObject.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("showFieldList"))) {
                                        String showFieldListJsonArrStr = jsonObjectData.get("showFieldList").toString();
                                        formDetailMainList = GsonUtils
                                                .jsonToArrayList(showFieldListJsonArrStr, ElementModel.class);
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("mainTitle"))) {
                                        mainTitle = jsonObjectData.get("mainTitle").getAsString();
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("mainCover"))) {
                                        List<Attachment> mainCoverList = GsonUtils
                                                .jsonToArrayList(jsonObjectData.get("mainCover").toString(), Attachment.class);
                                        if (!Utils.listIsEmpty(mainCoverList)) {
                                            mainCover = mainCoverList.get(0);
                                        }
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("gisDataList"))) {
                                        String gisDataModelListJsonArrStr = jsonObjectData.get("gisDataList").toString();
                                        gisDataModelList = GsonUtils
                                                .jsonToArrayList(gisDataModelListJsonArrStr, GISDataModel.class);
                                    }
                                    // Reset before parsing, so a reply without these fields hides
                                    // the start/end control instead of keeping old flags.
                                    startOp = "";
                                    endOp = "";
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("startOp"))) {
                                        startOp = jsonObjectData.get("startOp").getAsString();
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("endOp"))) {
                                        endOp = jsonObjectData.get("endOp").getAsString();
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("gisFormId"))) {
                                        gisFormId = jsonObjectData.get("gisFormId").getAsString();
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonObjectData.get("gisElement"))) {
                                        String GISElementStr = jsonObjectData.get("gisElement").toString();
                                        GISElementModel = GsonUtils
                                                .stringToObject(GISElementStr, ElementModel.class);
                                        // The moving marker's custom image is fetched on a worker
                                        // thread because Glide's future get() blocks; replay falls
                                        // back to the default icon until moveBitmap is set.
                                        if (GISElementModel.getImageList() != null) {
                                            if (!Utils.listIsEmpty(GISElementModel.getImageList())) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // The image is loaded as an 80x80 bitmap; on failure
                                                            // moveBitmap stays null and the default icon is
                                                            // used.
                                                            moveBitmap = Glide.with(context)
                                                                    .asBitmap()
                                                                    .load(GISElementModel.getImageList().get(0).getFullFilePath())
                                                                    .into(80, 80).get();
                                                        } catch (ExecutionException e) {
                                                            moveBitmap = null;
                                                            e.printStackTrace();
                                                        } catch (InterruptedException e) {
                                                            moveBitmap = null;
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();

                                            }

                                        }
                                    }
                                }

                                // Runs after every field above is parsed, because all three read
                                // them.
                                initMap();
                                initMainData();
                                refresh();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);
        }
        // Sent from the start/end control; typeOp is "0" to start and "1" to end.
        if (type == 1) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("type", typeOp);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.GIS_START_END_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            JsonObject jsonObject = GsonUtils.structureGson(data);
                            String code = jsonObject.get("code").getAsString();
                            // A successful start or end triggers a reload, which updates the
                            // control label and the track.
                            if (code.equals("1")) {
                                //重新刷新
                                httpRequest(0);

                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);
        }


    }

    /**
     * Receives replay messages from the timer thread: "type" = "2" resets replay after the last
     * segment, "4" pans the map to the given point.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Every message posted here carries a "type" string.
            if (bundle.getString("type").equals("2")) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Replay state returns to the route start, and the button becomes clickable again
                // for another replay.
                index = 0;
                cav_index = 0;
                options = new ArrayList<LatLng>();
                options.add(runPoints.get(index));
                palybackLayout.setClickable(true);
            } else if (bundle.getString("type").equals("4")) {
                // The map reference is null after onDestroy, so a late pan message is ignored.
                if (mBaiduMap != null) {
                    mBaiduMap.hideInfoWindow();
                    double latitude = bundle.getDouble("lat");
                    double longitude = bundle.getDouble("lng");
                    LatLng latLng = new LatLng(latitude, longitude);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(msu);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Receives refreshTask's what == 1 messages and re-runs the detail request on the main thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                httpRequest(0);
            }
            super.handleMessage(msg);

        }
    };
}
