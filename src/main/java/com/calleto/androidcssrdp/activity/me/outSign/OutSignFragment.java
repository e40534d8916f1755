/*
 * Shows today's date and time, gets one device location fix from the Baidu location client,
 * reverse-geocodes it, and fills a check-in model with coordinates and address that are then
 * marked on a fixed map with gestures turned off. initViews builds the map, geocoder and location
 * client, then asks for location permission, and the client is started only once permission is
 * granted. Each accepted fix goes to searchPoi, the geocode callback writes the model, and
 * initMapData redraws the marker. Two child activities can pick an external person or adjust the
 * location, and tapping the sign area passes the model to the add-sign screen. Each onStart
 * fetches today's sign-in count and the adjustment distance from the server, and resets the form
 * when the shared refresh flag has been set.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.entity.UserCheckInModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.location.LocationInfo;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 外签
 */

public class OutSignFragment extends BaseLazyFragment implements View.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Filled by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, which
     * is why later callbacks check views such as bmapView and locationTv for null.
     */
    @BindView(R.id.cur_date_tv)
    TextView curDateTv;
    @BindView(R.id.cur_week_tv)
    TextView curWeekTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.adjust_tv)
    TextView adjustTv;
    @BindView(R.id.mapview)
    TextureMapView bmapView;
    @BindView(R.id.person_et)
    EditText personEt;
    @BindView(R.id.person_iv)
    ImageView personIv;
    @BindView(R.id.cur_time_tv)
    TextView curTimeTv;
    @BindView(R.id.sign_layout)
    RelativeLayout signLayout;
    @BindView(R.id.sign_hint_tv)
    TextView signHintTv;
    @BindView(R.id.company_et)
    EditText companyEt;
    @BindView(R.id.xiaogou_iv)
    ImageView xiaogouIv;
    /**
     * Kept from ButterKnife.bind so onDestroyView can clear every bound view field.
     */
    Unbinder unbinder;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    //当前经纬度
    private LatLng currentLatLng;
    private GeoCoder mSearch;
    private MyLocationListener myListener;
    /**
     * Request codes that let onActivityResult tell the person picker's result apart from the
     * location adjuster's result.
     */
    private int EXTER_PERSON_CODE = 170;
    private int LOCATION_CODE = 171;
    /**
     * Read from the server response in httpRequest(0) as a string; it stays null until that
     * response arrives and is passed on to the adjust screen as it is.
     */
    private String fineTuningDistance;

    /**
     * Created in initViews with the formatted date, then filled with coordinates and address by
     * either the reverse-geocode callback or the adjust result, and with name and company at tap
     * time; an empty address blocks signing.
     */
    private UserCheckInModel userCheckInModel;

    public static OutSignFragment newInstance() {
        Bundle args = new Bundle();
        OutSignFragment fragment = new OutSignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must run on the view returned here, before anything reads the annotated fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed and the client stopped before the map is destroyed, so a late
        // fix cannot reach a dead map; unbind then sets bmapView to null, so the null check in
        // onDestroy skips a second destroy.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_outsign;
    }

    @Override
    public void initViews(View view) {
        // The minute-precision string is shared: the full value goes to the date view and the
        // model's day time, and split(" ")[1] keeps only the HH:mm part for the clock view.
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        curDateTv.setText(curDate);
        curWeekTv.setText(Utils.getWeekOfDate(new Date()));
        curTimeTv.setText(curDate.split(" ")[1]);
        signLayout.setOnClickListener(this);
        personIv.setOnClickListener(this);
        userCheckInModel = new UserCheckInModel();
        userCheckInModel.setDayTime(curDate);
        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed.
        adjustTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        adjustTv.setOnClickListener(this);
        //是否刷新
        Constant.outSignRefreshFlag = false;
        // initMap has to run before requestGrant, because onGranted calls mLocClient.start() on
        // the client that initMap creates.
        initMap();
        //权限申请
        requestGrant();
    }

    @Override
    public void onStart() {
        super.onStart();
        //加载数据
        httpRequest(0);
        // When the flag is set, the person and company fields are cleared and the date, weekday
        // and clock are redrawn before the success dialog is shown; userCheckInModel keeps its
        // earlier day time.
        if (Constant.outSignRefreshFlag) {
            Constant.outSignRefreshFlag = false;
            companyEt.setText("");
            personEt.setText("");
            String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            curDateTv.setText(curDate);
            curWeekTv.setText(Utils.getWeekOfDate(new Date()));
            curTimeTv.setText(curDate.split(" ")[1]);
            showSuccessDialog();
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * If permission is denied, the client never starts, the address stays empty, and tapping the
     * sign area shows the failure toast.
     */
    private void requestGrant() {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, new String[]{
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION},
                        new PermissionsResultAction() {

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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result has to be forwarded, otherwise PermissionsManager never calls onGranted or
        // onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initMap() {
        mBaiduMap = bmapView.getMap();
        //去掉百度logo
        View child = bmapView.getChildAt(1);
        // Only the child at index 1 is hidden, and only when it is an ImageView or ZoomControls;
        // INVISIBLE keeps the space it takes in the layout.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        bmapView.showZoomControls(false);
        //去除比例尺
        bmapView.showScaleControl(false);
        //关闭个性化地图
        TextureMapView.setMapCustomEnable(false);
        //地图宽放等级，是一个float值
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        //禁用地图手势功能
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);
        // 初始化GeoCoder模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The fragment receives the geocoder's results itself, in onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开GPS
        option.setCoorType("bd09ll"); // 设置坐标系
        option.setScanSpan(0);//设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setIsNeedAddress(true);//设置是否需要地址信息，默认为无地址
        mLocClient.setLocOption(option);
        // 注册位置定位监听器
        myListener = new MyLocationListener();
        // The listener is registered here, but no fixes arrive until requestGrant's onGranted
        // starts the client.
        mLocClient.registerLocationListener(myListener);
    }

    //搜索当前位置的相关poi信息列表
    public void searchPoi() {
        // Uses the currentLatLng the listener has just stored; the answer arrives later, in
        // onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(currentLatLng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null result or any error the model and the map are left as they were.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                // The first nearby POI is preferred, so its coordinates, not the raw fix, become
                // the check-in position; with no POIs the code falls back to the geocoded point,
                // its semantic description and its address.
                PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                userCheckInModel.setLng(poiInfo.location.longitude + "");
                userCheckInModel.setLat(poiInfo.location.latitude + "");
                userCheckInModel.setAddress(poiInfo.name);
                userCheckInModel.setAddressDeatil(poiInfo.address);
            } else {
                userCheckInModel.setLng(reverseGeoCodeResult.getLocation().longitude + "");
                userCheckInModel.setLat(reverseGeoCodeResult.getLocation().latitude + "");
                userCheckInModel.setAddress(reverseGeoCodeResult.getSematicDescription());
                userCheckInModel.setAddressDeatil(reverseGeoCodeResult.getAddress());
            }
            // Redraws the address text and the marker from the values just written.
            initMapData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_layout:
                //发起签到
                userCheckInModel.setName(personEt.getText().toString().trim());
                userCheckInModel.setCompanyName(companyEt.getText().toString().trim());
                // The address is set only by a geocode result or an adjust result, so if it is
                // empty no location was resolved.
                if (Utils.stringIsEmpty(userCheckInModel.getAddress())){
                    CustomToast.INSTANCE.showToast(context,"定位失败");
                    return;
                }
                Intent intent = new Intent(context, OutSignAddActivity.class);
                intent.putExtra("userCheckInModel", userCheckInModel);
                startActivity(intent);
                break;

            case R.id.person_iv:
                //获取外签人
                Intent selectPerson = new Intent(context, SelectExternalUserActivity.class);
                selectPerson.putExtra("mode", 1);
                startActivityForResult(selectPerson, EXTER_PERSON_CODE);
                break;
            case R.id.adjust_tv:
                //微调
                Intent adjustIntent = new Intent(context, OutSignLocationActivity.class);
                // This may still be null if the init request has not answered yet.
                adjustIntent.putExtra("fineTuningDistance", fineTuningDistance);
                startActivityForResult(adjustIntent, LOCATION_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities are ignored; any other result relies on data being
        // non-null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EXTER_PERSON_CODE) {
                //外签人
                List<ExternalUserModel> external_user_list = (List<ExternalUserModel>) data.getSerializableExtra("selectModelList");
                if (!Utils.listIsEmpty(external_user_list)) {
                    ExternalUserModel externalUserModel = external_user_list.get(0);
                    personEt.setText(externalUserModel.getName());
                    companyEt.setText(externalUserModel.getCompanyName());
                }
            }
            if (requestCode == LOCATION_CODE) {
                //外签地址
                LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("locationInfo");

                userCheckInModel.setLng(locationInfo.getLongitude()+"");
                userCheckInModel.setLat(locationInfo.getLatitude()+"");
                userCheckInModel.setAddress(locationInfo.getName());
                userCheckInModel.setAddressDeatil(locationInfo.getAddr());
                initMapData();
            }
        }
    }

    /**
     * 定位监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * A check on bmapView stops work after onDestroyView has unbound the views. Only GPS,
         * network and offline fix types are accepted, so any other type is dropped and leaves the
         * address unset.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null)
                return;
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)
                return;
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            // Stored for searchPoi, which reads it straight away.
            currentLatLng = new LatLng(latitude, longitude);
            searchPoi();
        }
    }

    //初始化地址数据
    private void initMapData() {
        // This can run from an async geocode callback after the views are unbound, so it does
        // nothing once locationTv is null.
        if (locationTv != null && userCheckInModel != null) {
            locationTv.setText(userCheckInModel.getAddress());
            //清空地图
            mBaiduMap.clear();
            //图标
            double lat = Utils.stringToDouble(userCheckInModel.getLat());
            double lng = Utils.stringToDouble(userCheckInModel.getLng());
            LatLng latLng = new LatLng(lat, lng);
            //构建Marker图标
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_location_dingwei, null);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).perspective(true);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            //移动到该位置
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    private void showSuccessDialog() {
        // Reached only from onStart when the refresh flag was set.
        SuccessDialog successDialog = new SuccessDialog(context);
        successDialog.setModule(0);
        successDialog.show();
    }

    /**
     * The map view is forwarded the fragment's resume, pause and destroy as Baidu's map view
     * needs; each call checks for null because unbind may already have cleared bmapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bmapView != null) {
            bmapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bmapView != null) {
            bmapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bmapView != null) {
            bmapView.onDestroy();
        }
    }

    @Override
    public void httpRequest(int method) {
        super.httpRequest(method);
        //初始化，加载
        if (method == 0) {
            HttpClient.obtain(context, Constant.OUT_SIGN_INIT_URL, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject json = GsonUtils.structureGson(response);
                    // Anything other than code "1" leaves the hint text and icon as they are.
                    if (json.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(json.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(json.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("count"))){
                                int count = Utils.stringToInt(dataJson.get("count").getAsString());
                                // A count of zero shows the not-yet-signed text and hides the
                                // icon; any other count shows the icon.
                                if (count==0){
                                    signHintTv.setText("今日你还未签到");
                                    xiaogouIv.setVisibility(View.GONE);
                                }else{
                                    SpannableString msp = new SpannableString("今日你已签到"+count+"次");
                                    // The span starts after the six-character prefix and stops
                                    // before the final character, so only the number is coloured;
                                    // for a count of 12 the text is 9 characters long and the span
                                    // covers indexes 6 to 8, which is "12".
                                    msp.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)),6,msp.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    signHintTv.setText(msp);
                                    xiaogouIv.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!Utils.jsonElementIsEmpty(dataJson.get("fineTuningDistance"))){
                                // Kept as the raw string and forwarded to the adjust screen.
                                fineTuningDistance = dataJson.get("fineTuningDistance").getAsString();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
