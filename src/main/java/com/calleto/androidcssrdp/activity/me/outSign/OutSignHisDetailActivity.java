/*
 * Shows the signed-in user's sign-in history for a date range as numbered markers on a Baidu map,
 * and shares a screenshot of the screen. initViews sets both dates to today, starts location and
 * calls httpRequest(0). That request reads both date fields; its response fills the count text and
 * locationModelList, and updateView redraws the map from that list. Picking either date sends the
 * request again. Sharing runs from the popup through doShare, which captures the screen and then
 * sends message 1 to mHandler; the fields bitmap and shareMedia carry the result across. Whether
 * locationModelList is empty decides if the map centres on the first sign-in point or on
 * currentLatLng.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LocationModel;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutSignHisDetailActivity extends BaseActivity implements View.OnClickListener, SharePopupWindow
        .OnSharePopItemClickListerer {
    /**
     * Built and configured in initMap, which must run before requestGrant because the grant
     * callback calls start() on it.
     */
    LocationClient mLocClient;
    @BindView(R.id.mapview)
    TextureMapView bmapView;
    @BindView(R.id.touxiang_iv)
    ImageView touxiangIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.sign_num_tv)
    TextView signNumTv;
    @BindView(R.id.start_date_tv)
    TextView startDateTv;
    @BindView(R.id.end_date_tv)
    TextView endDateTv;
    /**
     * Both pickers are built on first tap and reused, so the starting date is read from the text
     * view only once.
     */
    private TimePickerView startDatePicker;
    private TimePickerView endDatePicker;
    @BindView(R.id.root_view_layout)
    RelativeLayout rootViewLayout;
    private SharePopupWindow sharePopupWindow;
    private BaiduMap mBaiduMap;
    /**
     * Sign-in points from the last successful response, in server order, which sets the marker
     * numbers. It starts empty, so location fixes can move the map before any data arrives.
     */
    private List<LocationModel> locationModelList = new ArrayList<>();
    @BindView(R.id.map_iv)
    ImageView mapIv;
    /**
     * Written by the delayed task in doShare and read by mHandler when message 1 arrives.
     */
    private Bitmap bitmap;
    private SHARE_MEDIA shareMedia;
    /**
     * Last accepted device position; null until the first GPS, network or offline fix.
     */
    private LatLng currentLatLng;

    @Override
    public void initViews() {
        titleBarNameTv.setText("签到历史分布");
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.GONE);
        rightIv.setImageResource(R.mipmap.icon_share);
        // Runs before requestGrant so that mLocClient exists when the grant callback starts it.
        initMap();

        ArrayList<String> avatarList = new ArrayList<>();
        ArrayList<String> avatarColorList = new ArrayList<>();
        // The avatar is the first uploaded file's path if the user has any; otherwise it is the
        // first-name text drawn in the user's head colour, so avatarList gets exactly one entry
        // either way.
        if (!Utils.listIsEmpty(Constant.curUser.getList())) {
            avatarList.add(Constant.curUser.getList().get(0).getFullFilePath());
        } else {
            avatarList.add(Utils.getFirtName(Constant.curUser.getUserName()));
            avatarColorList.add(Constant.curUser.getHeadColor());
        }
        if (!Utils.listIsEmpty(avatarList)) {
            AvatarUtils.setAvatar(context, touxiangIv, 44, avatarList, avatarColorList);
        }

        nameTv.setText(Constant.curUser.getUserName());
        signNumTv.setText("总计签到0次");
        startDateTv.setText(Utils.getCurrentDateStr());
        endDateTv.setText(Utils.getCurrentDateStr());
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        // The dialog is shown during sharing and closed by the share callbacks, onActivityResult
        // and onStart.
        dialog = NetworkRequestDialog.createDialog(context);
        mapIv.setVisibility(View.GONE);
        requestGrant();
        // Runs last, because it reads the two date texts set just above; the first query therefore
        // covers today to today.
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        showSharePop();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Closes the progress dialog whenever the activity becomes visible again, so it is not
        // left on screen after another screen covered this one.
        SocializeUtils.safeCloseDialog(dialog);
    }

    private void requestGrant() {
        // Asks for coarse and fine location; on grant the client starts, and on denial nothing
        // more happens.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission
                .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                mLocClient.start();
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the system result to PermissionsManager so the callbacks in requestGrant are
        // invoked.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initMap() {
        mBaiduMap = bmapView.getMap();
        View child = bmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        bmapView.showScaleControl(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        bmapView.showZoomControls(false);
        TextureMapView.setMapCustomEnable(false);
        // Sets the initial zoom; later position updates only move the centre and keep this zoom.
        float zoomLevel = 18f;
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.setMapStatus(msu);

        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        int span = 0;
        // With 0 the client returns one fix for each start() call rather than repeating.
        option.setScanSpan(span);
        // 设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // The listener is registered before start() so that the first fix reaches it.
        MyLocationListener myLocationListener = new MyLocationListener();
        // 注册定位监听
        mLocClient.registerLocationListener(myLocationListener);
        mLocClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_outsign_his_detail;
    }

    /**
     * Both date fields share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_tv:
                showStartDateOp();
                break;
            case R.id.end_date_tv:
                showEndDateOp();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行bmapView.onResume（），重新绘制加载地图
        if (bmapView != null) {
            bmapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行bmapView.onPause（），暂停地图的绘制
        if (bmapView != null) {
            bmapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行bmapView.onDestroy（），销毁地图
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        // Frees the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     *实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (bmapView == null) {
                    // A fix can arrive after view unbinding has cleared bmapView; it is ignored
                    // then.
                    return;
                }
                if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation) {
                    return;
                }
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                currentLatLng = new LatLng(latitude, longitude);
                if (Utils.listIsEmpty(locationModelList)) {
                    if (currentLatLng != null) {
                        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLatLng);
                        mBaiduMap.animateMapStatus(status);
                    }
                }
            }
        }
    }

    /**
     * Removes all overlays, then adds one marker per sign-in point, numbered from 1 in list order.
     * For example, three points give markers "1", "2" and "3", with the map centred on the first
     * point. With no points it centres on currentLatLng, if one is known.
     */
    private void updateView() {
        mBaiduMap.clear();
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> latLngList = new ArrayList<>();
        if (!Utils.listIsEmpty(locationModelList)) {
            for (int i = 0; i < locationModelList.size(); i++) {
                LocationModel locationModel = locationModelList.get(i);
                // Coordinates arrive as strings and are converted by Utils.stringToDouble.
                double latitude = Utils.stringToDouble(locationModel.getLat());
                double longitude = Utils.stringToDouble(locationModel.getLng());
                LatLng latLng = new LatLng(latitude, longitude);
                latLngList.add(latLng);
                int pos = i + 1;
                // Each marker gets its own inflated view, which fromView turns into the icon, so
                // the numbers do not share state.
                View view = LayoutInflater.from(this).inflate(R.layout.view_location_marker, null);
                TextView num_tv = (TextView) view.findViewById(R.id.num_tv);
                num_tv.setText(pos + "");
                num_tv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(descriptor)
                        .perspective(true);
                options.add(markerOptions);
            }
            if (!Utils.listIsEmpty(options)) mBaiduMap.addOverlays(options);
            if (!Utils.listIsEmpty(latLngList)) {
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLngList.get(0));
                mBaiduMap.animateMapStatus(status);
            }
        } else {
            if (currentLatLng != null) {
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLatLng);
                mBaiduMap.animateMapStatus(status);
            }
        }
    }

    /**
     * The selectable range is MyApp.startDate to MyApp.endDate. A chosen date is written as
     * yyyy-MM-dd into the start field and the history is fetched again. Nothing compares it with
     * the end date.
     */
    private void showStartDateOp() {
        if (startDatePicker == null) {
            startDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = Utils.getTime(date, "yyyy-MM-dd");
                    startDateTv.setText(time);
                    httpRequest(0);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Utils.stringToCalendar(startDateTv.getText().toString().trim(), "yyyy-MM-dd"))
                    .build();
        }
        startDatePicker.show();
    }

    /**
     * Mirrors showStartDateOp for the end field, with the same range and format, and fetches again
     * on every selection.
     */
    private void showEndDateOp() {
        if (endDatePicker == null) {
            endDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = Utils.getTime(date, "yyyy-MM-dd");
                    endDateTv.setText(time);
                    httpRequest(0);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Utils.stringToCalendar(endDateTv.getText().toString().trim(), "yyyy-MM-dd"))
                    .build();
        }
        endDatePicker.show();
    }

    /**
     * The popup is created once, but its items are reloaded from MyApp.sharelList each time it
     * opens.
     */
    private void showSharePop() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(this.findViewById(R.id.root_view_layout));
    }

    /**
     * Chooses the platform by the item's display label; a label not listed here does nothing.
     */
    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        String name = MyApp.sharelList.get(position).getName();
        switch (name) {
            case "微信":
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case "朋友圈":
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "QQ好友":
                doShare(SHARE_MEDIA.QQ);
                break;
            case "钉钉":
                doShare(SHARE_MEDIA.DINGTALK);
                break;
        }
    }

    /**
     * Hides the share icon and back button so they are absent from the capture, and shows the
     * dialog. It then swaps the live map for a snapshot image in mapIv, and after the delay
     * captures the screen. The capture goes into bitmap, and message 1 is sent to mHandler.
     */
    private void doShare(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
        rightIv.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The snapshot arrives in a callback, and the view changes are posted to the UI
                // thread inside it.
                mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(final Bitmap snapshot) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mapIv.setVisibility(View.VISIBLE);
                                bmapView.setVisibility(View.INVISIBLE);
                                mapIv.setImageBitmap(snapshot);
                                // Waits 3 s between swapping in the snapshot image and capturing
                                // the screen, with the main thread free to draw the swap.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bitmap = ScreenShotUtils.shotScreen(OutSignHisDetailActivity.this);
                                        Message message = new Message();
                                        message.what = 1;
                                        mHandler.sendMessage(message);
                                    }
                                }, 3000);
                            }
                        });
                    }
                });

            }
        }).start();
    }

    /**
     * On message 1 it needs both a screenshot and a chosen platform; if either is missing it only
     * closes the dialog. Otherwise it restores the title bar and live map, then shares the
     * screenshot as both the image and its thumbnail.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (bitmap == null) {
                        SocializeUtils.safeCloseDialog(dialog);
                        return;
                    }
                    if (shareMedia == null) {
                        SocializeUtils.safeCloseDialog(dialog);
                        return;
                    }
                    rightIv.setVisibility(View.VISIBLE);
                    backTv.setVisibility(View.VISIBLE);
                    mapIv.setVisibility(View.GONE);
                    bmapView.setVisibility(View.VISIBLE);
                    imagelocal = new UMImage(OutSignHisDetailActivity.this, bitmap);
                    imagelocal.setThumb(
                            new UMImage(OutSignHisDetailActivity.this, bitmap));
                    new ShareAction(OutSignHisDetailActivity.this)
                            .withMedia(imagelocal)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share();
                    break;
            }
        }
    };

    private UMImage imagelocal;
    private Dialog dialog;

    /**
     * Only a RESULT_OK result is passed to the share SDK; the dialog is closed whatever the
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * Shows the dialog when a share starts and closes it on result, error or cancel; an error also
     * shows its message in a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * Only flag 0 is handled: it posts the two date texts as startDay and endDay inside a JSON
     * string under the jsonStr parameter. A response whose code is not "1", or that has no data,
     * leaves the screen unchanged.
     */
    @Override
    public void httpRequest(final int callFlag) {
        super.httpRequest(callFlag);
        switch (callFlag) {
            case 0:
                jsonStrMap.put("startDay", startDateTv.getText().toString().trim());
                jsonStrMap.put("endDay", endDateTv.getText().toString().trim());
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                HttpClient.obtain(context, Constant.OUT_SIGN_HIS_DETAIL_URL, paramsMap, new HttpClient
                        .HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObject = GsonUtils.structureGson(result);
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            if (Utils.jsonElementIsEmpty(jsonObject.get("data")) == false) {
                                JsonObject dataJo = GsonUtils.structureGson(jsonObject.get("data").toString());
                                if (Utils.jsonElementIsEmpty(dataJo.get("count")) == false) {
                                    String count = dataJo.get("count").getAsString();
                                    // "总计签到" is 4 characters, so colouring from 4 to length - 1
                                    // covers only the count. For count "12", the text "总计签到12次"
                                    // has length 7, and indices 4–5 ("12") get the theme colour.
                                    SpannableString spantext = new SpannableString("总计签到" + count + "次");
                                    spantext.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)),
                                            4, spantext.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    signNumTv.setText(spantext);
                                }
                                if (Utils.jsonElementIsEmpty(dataJo.get("latLonModelList")) == false) {
                                    String data = dataJo.get("latLonModelList").toString();
                                    // The list is replaced rather than filled in place, so marker
                                    // numbering always starts fresh from the new list.
                                    locationModelList = GsonUtils.jsonToArrayList(data, LocationModel.class);
                                } else {
                                    locationModelList = new ArrayList<>();
                                }
                                // Runs whenever "data" is present; without a point list it clears
                                // the earlier range's markers.
                                updateView();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
        }
    }
}
