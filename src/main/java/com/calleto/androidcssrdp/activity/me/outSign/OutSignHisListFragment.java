/*
 * Shows the signed-in user's check-ins for one day beside a small map of where the device is now.
 * The check-in list comes from a POST carrying the day shown in dateTv; it runs on every onStart
 * and again whenever a date is picked, and the reply fills signNumTv and the list adapter. The map
 * side runs as a chain: initMap builds the location client and geocoder, requestGrant starts the
 * client once location permission is granted, MyLocationListener turns a usable fix into
 * currentLatLng, searchPoi reverse-geocodes it, and onGetReverseGeoCodeResult drops a marker
 * there. Views are bound in onCreateView and released in onDestroyView.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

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
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.me.outSign.OutSignHisListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.UserCheckInModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史签到fragment
 */

public class OutSignHisListFragment extends BaseLazyFragment implements View.OnClickListener, BGAOnItemChildClickListener
        , OnGetGeoCoderResultListener {

    @BindView(R.id.mapview)
    TextureMapView bmapView;
    @BindView(R.id.touxiang_iv)
    ImageView touxiangIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.sign_num_tv)
    TextView signNumTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.his_sign_tv)
    TextView hisSignTv;
    @BindView(R.id.sign_his_lv)
    ListView signHisLv;
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields, so code that
     * can run after that, such as a late location callback, has to check bmapView for null.
     */
    Unbinder unbinder;

    private OutSignHisListAdapter outSignHisListAdapter;

    private TimePickerView datePicker;
    /**
     * Shared by the list adapter and onItemChildClick; httpRequest replaces the reference on each
     * good reply, so setListAdapter must hand the new list to the adapter again.
     */
    private List<UserCheckInModel> userCheckInModelList = new ArrayList<>();

    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    private LatLng currentLatLng;// 地址经纬度
    LocationClient mLocClient;// 定位相关

    /**
     * 创建实例
     */
    public static OutSignHisListFragment newInstance() {
        Bundle mBundle = new Bundle();
        OutSignHisListFragment mine = new OutSignHisListFragment();
        mine.setArguments(mBundle);
        return mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view returned by the base class; the Unbinder is
        // kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Map, location client and geocoder are released while bmapView is still bound; unbind
        // runs last because it sets bmapView to null.
        if (bmapView != null)
            bmapView.onDestroy();
        if (mLocClient != null)
            mLocClient.stop();
        if (mSearch != null)
            mSearch.destroy();
        unbinder.unbind();
    }

    @Override
    public void initViews(View view) {


        dateTv.setText(Utils.getCurrentDateStr());
        dateTv.setOnClickListener(this);// 查看日期

        ArrayList<String> headUrlList = new ArrayList<>();
        ArrayList<String> headColorList = new ArrayList<>();

        // With an uploaded picture the avatar uses the first file's path; otherwise it falls back
        // to the value from Utils.getFirtName plus the user's head colour.
        if (!Utils.listIsEmpty(Constant.curUser.getList())) {
            headUrlList.add(Constant.curUser.getList().get(0).getFullFilePath());
        } else {
            headUrlList.add(Utils.getFirtName(Constant.curUser.getUserName()));
            headColorList.add(Constant.curUser.getHeadColor());
        }

        // Both branches above add one entry, so this test passes here every time.
        if (!Utils.listIsEmpty(headUrlList)) {
            AvatarUtils.setAvatar(context, touxiangIv, 44, headUrlList, headColorList);
        }
        nameTv.setText(Constant.curUser.getUserName());
        hisSignTv.setOnClickListener(this);// 历史点击事件

        hisSignTv.setTextColor(Color.parseColor(Constant.theme.themeColor));

        // initMap must run before requestGrant, because the grant callback calls
        // mLocClient.start() and mLocClient is only created in initMap.
        initMap();
        requestGrant();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this fragment refetches the list for whatever day
        // dateTv currently shows.
        httpRequest(0);
    }

    private void requestGrant() {
        // 查看是否授权
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new
                        String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}
                ,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // With a scan span of 0 this asks for a single fix, which arrives in
                        // MyLocationListener.
                        mLocClient.start();
                    }

                    // On denial the client is never started, so currentLatLng stays null and no
                    // marker is drawn.
                    @Override
                    public void onDenied(String permission) {
                    }

                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what lets PermissionsManager invoke the PermissionsResultAction
        // given in requestGrant.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    private void initMap() {
        mBaiduMap = bmapView.getMap();
        /*去百度地图的logo*/
        View child = bmapView.getChildAt(1);
        // Child index 1 of the map view is hidden only when it is an ImageView or ZoomControls;
        // any other child there is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        /*设置地图类型*/
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        /*设置是否显示缩放按钮*/
        bmapView.showZoomControls(false);
        /*设置是否显示比例尺*/
        bmapView.showScaleControl(false);
        /*设置是否使用自定义地图*/
        TextureMapView.setMapCustomEnable(false);
        /*设置地图的缩放级别*/
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);

        // 关闭地图手势
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);

        /* 设置地图定位图层可用*/
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);


        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Results of the reverse lookups started in searchPoi come back to
        // onGetReverseGeoCodeResult on this fragment.
        mSearch.setOnGetGeoCodeResultListener(this);// 注册监听器

        /*设置定位参数*/

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(0);// 设置发起定位请求的间隔，单位ms，0为单次定位
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);// 设置需要地址信息
        mLocClient.setLocOption(option);

        MyLocationListener myListener = new MyLocationListener();
        // The listener is registered here, ahead of the start() call made in requestGrant.
        mLocClient.registerLocationListener(myListener);// 设置监听

    }

    /**
     * 搜索周边Poi
     */
    public void searchPoi() {
        // Needs currentLatLng to be set; MyLocationListener assigns it just before calling here.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
    }

    // 定位监听器
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // bmapView is null once onDestroyView has unbound the views, so a fix arriving after
            // that is dropped.
            if (location == null || bmapView == null)
                return;
            // Only GPS, network and offline fixes are used; a fix of any other type ends the chain
            // and no marker appears.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)
                return;

            Double myLatitude = location.getLatitude(); // 纬度
            Double myLongitude = location.getLongitude(); // 经度

            currentLatLng = new LatLng(myLatitude, myLongitude);

            searchPoi();
        }
    }


    /**
     * 经纬度-->地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 反解析地址得到地址
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

            final double longitude;
            final double latitude;
            // The marker goes on the first nearby POI when the reply lists any, and on the reply's
            // own location otherwise.
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                PoiInfo mPoiInfo = result.getPoiList().get(0);
                longitude = mPoiInfo.location.longitude;
                latitude = mPoiInfo.location.latitude;
            } else {
                longitude = result.getLocation().longitude;
                latitude = result.getLocation().latitude;
            }

            //设置地图的位置
            mBaiduMap.clear();
            // 定义Maker坐标点
            LatLng point = new LatLng(latitude, longitude);
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(LayoutInflater.from(getActivity()).inflate(R.layout.view_location_dingwei, null));
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .perspective(true);

            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

            // Centres the map on the marker with animation; newLatLng changes only the centre, so
            // the zoom of 18 from initMap is kept.
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    // 地址-->经纬度
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_tv://日期
                showDateOp();
                break;
            case R.id.his_sign_tv:
                startActivity(new Intent(context, OutSignHisDetailActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        switch (view.getId()) {
            case R.id.content_layout:
                Intent intent = new Intent(context, OutSignDetailActivity.class);
                // position indexes userCheckInModelList, the same list last handed to the adapter,
                // so the clicked row and the model passed on match.
                intent.putExtra("userCheckInModel", userCheckInModelList.get(position));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择对话框
     */
    private void showDateOp() {
        // The picker is built once and reused; its starting date is read from dateTv only at that
        // first build.
        if (datePicker == null) {
            datePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String dateStr = Utils.getTime(date, "yyyy-MM-dd");
                    dateTv.setText(dateStr);
                    // httpRequest reads the day back from dateTv, so the text has to be set before
                    // this call.
                    httpRequest(0);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)//显示日期
                    .setRangDate(MyApp.startDate, MyApp.endDate)//设置时间范围
                    // 设置Calendar对象
                    .setDate(Utils.stringToCalendar(dateTv.getText().toString().trim(), "yyyy-MM-dd")).build();
        }
        datePicker.show();
    }

    private void setListAdapter() {
        // The first call creates the adapter and registers this fragment for child clicks; later
        // calls pass the newly built list and refresh the rows.
        if (outSignHisListAdapter == null) {
            outSignHisListAdapter = new OutSignHisListAdapter(context);
            outSignHisListAdapter.setData(userCheckInModelList);
            outSignHisListAdapter.setOnItemChildClickListener(this);
            signHisLv.setAdapter(outSignHisListAdapter);
        } else {
            outSignHisListAdapter.setData(userCheckInModelList);
            outSignHisListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_outsign_his_list;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bmapView != null)
            bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bmapView != null)
            bmapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView has unbound the views bmapView is null, so in that case this call is
        // skipped.
        if (bmapView != null)
            bmapView.onDestroy();
    }


    // 从服务端请求数据
    @Override
    public void httpRequest(int num) {
        super.httpRequest(num);
        switch (num) {
            case 0: // 第一次请求网络

                // The day is sent as the text in dateTv, wrapped in a JSON string under the
                // jsonStr parameter.
                jsonStrMap.put("day", dateTv.getText().toString().trim());
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

                HttpClient.obtain(context, Constant.OUT_SIGN_LIST_BY_DATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        JsonObject jsonObject = GsonUtils.structureGson(str);
                        // Only a code of "1" with non-empty data updates the screen; any other
                        // reply leaves the count and list of the day shown before.
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                                if (!Utils.jsonElementIsEmpty(dataObject.get("count"))) {
                                    String count = dataObject.get("count").getAsString();
                                    // The colour span starts after the four-character prefix and
                                    // stops before the last character, so only the count is
                                    // tinted; for count "12" the text has length 7 and the span
                                    // covers indices 4 and 5, the "12".
                                    SpannableString spannableString = new SpannableString("本日签到" + count + "次");
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme
                                            .themeColor)), 4, spannableString.length() -
                                            1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    signNumTv.setText(spannableString);
                                }

                                // A day without check-ins must not keep showing the day looked at before.
                                userCheckInModelList = new ArrayList<>();
                                if (!Utils.jsonElementIsEmpty(dataObject.get("userCheckInModelList"))) {
                                    String userCheckInModelStr = dataObject.get("userCheckInModelList")
                                            .toString();
                                    // Replaces the empty list with the parsed one; when the field
                                    // is missing or empty the empty list from above stays.
                                    userCheckInModelList = GsonUtils.jsonToArrayList(userCheckInModelStr, UserCheckInModel.class);
                                }

                                if (Utils.listIsEmpty(userCheckInModelList)) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }

                                // Runs for an empty list too, so the adapter is cleared as well as
                                // the toast shown.
                                setListAdapter();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }
}
