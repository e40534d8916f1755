/*
 * Lets the user pick an outing sign-in location on a Baidu map and hands it back to the caller.
 * Once location permission is granted, the LocationClient delivers a fix to MyLocationListener,
 * which stores it in mLoactionLatLng; on the first fix only, it also centres the map and starts a
 * reverse geocode limited to radius. onGetReverseGeoCodeResult turns the answer into a head entry
 * plus nearby POIs in datas and makes that head entry the selection, which a list tap can replace.
 * A place chosen in SearchPositionActivity is accepted only within radius of the fix, and the
 * confirm button returns the selection as a LocationInfo.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import butterknife.BindView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.location.LocationAdapter;
import com.calleto.androidcssrdp.weight.location.LocationInfo;
import com.calleto.androidcssrdp.weight.location.SearchPositionActivity;
import com.star.dialog.CustomToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OutSignLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {

    private ListView lv_location_position;
    private List<PoiInfo> datas;
    private LocationAdapter locatorAdapter;
    protected TextureMapView bmapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private GeoCoder mSearch;
    private ProgressBar pb_location_load_bar;
    private Context mContext;
    private ImageView img_location_back_origin;
    /**
     * Last accepted fix from the location client; it stays null until the first accepted fix, and
     * every distance check and reverse geocode is centred on it.
     */
    private LatLng mLoactionLatLng;
    private Point mCenterPoint = null;
    private String mLocationValue;

    /**
     * Cleared by the first accepted fix, so later fixes move the location dot but do not recentre
     * the map or query again.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Set false by a list tap; onMapStatusChange clears and queries again only while it is true.
     */
    private boolean isTouch = true;// 是否由触摸地图引起的状态变化
    /**
     * Set just before reverse-geocoding a place returned by the search screen, so
     * onGetReverseGeoCodeResult lists only that place without its nearby POIs; that handler resets
     * it.
     */
    private boolean resultBack = false;
    /**
     * Selection the confirm button returns; each successful reverse geocode and each list tap
     * replace it.
     */
    private PoiInfo mPoiInfo;
    private String fineTuningDistance;//外出签到半径
    /**
     * Sign-in radius in meters, used both as the reverse-geocode radius and as the distance limit
     * for searched places; initViews overwrites the 500 from the "fineTuningDistance" extra.
     */
    private int radius = 500;
    /**
     * Request code that onActivityResult matches for SearchPositionActivity.
     */
    private static final int REQUEST_CODE = 291;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;


    /**--------------------baidu地图--start---------------------**/

    @Override
    public int bindLayout() {
        return R.layout.activity_location_outsign;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");
        rightTv.setVisibility(View.VISIBLE);
        titleBarNameTv.setText("定位");
        // The radius arrives as a string in the launching intent and is parsed by
        // Utils.stringToInt.
        fineTuningDistance = getIntent().getStringExtra("fineTuningDistance");
        radius = Utils.stringToInt(fineTuningDistance);
        // initUI must run before requestGrant, because the grant callback starts mLocClient, which
        // initUI creates.
        initUI();
        requestGrant();

    }

    @Override
    public void onRightTvClick() {
        // 尚未获取到位置时不返回结果
        if (mPoiInfo == null) {
            return;
        }
        // Copies the selection's name, address and coordinates into a LocationInfo and sends it
        // back under "locationInfo" on the launching intent with RESULT_OK.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setName(mPoiInfo.name);
        locationInfo.setAddr(mPoiInfo.address);
        locationInfo.setLatitude(mPoiInfo.location.latitude);
        locationInfo.setLongitude(mPoiInfo.location.longitude);
        Intent intent = getIntent();
        intent.putExtra("locationInfo", locationInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightIvClick() {

    }

    private void requestGrant() {
        // Only onGranted starts the client, so after a denial no fix arrives and mLoactionLatLng
        // stays null.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, new PermissionsResultAction() {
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
        // Forwards the system result to PermissionsManager, which then runs the onGranted or
        // onDenied callback registered in requestGrant.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initUI() {
        mContext = this;
        lv_location_position = (ListView) findViewById(R.id.lv_location_position);
        pb_location_load_bar = (ProgressBar) findViewById(R.id.pb_location_load_bar);
        img_location_back_origin = (ImageView) findViewById(R.id.img_location_back_origin);
        bmapView = (TextureMapView) findViewById(R.id.bmapView);
        searchLayout.setOnClickListener(this);

        mBaiduMap = bmapView.getMap();// 地图初始化

        // 隐藏地图上的子控件
        View child = bmapView.getChildAt(1);
        // The map view's second child is hidden only when it is an ImageView or ZoomControls; any
        // other child there is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);// 隐藏图标
        }

        // 设置地图模式（普通模式，包含数值的卫星模式 ，卫星模式 ， 空白模式 ， 通用模式）
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //隐藏缩放控件
        bmapView.showZoomControls(false);
        //隐藏比例尺控件
        bmapView.showScaleControl(false);

        //关闭自定义地图
        TextureMapView.setMapCustomEnable(false);
        // 设置地图缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        // The map starts at zoom level 18 before any fix, so later animateMapStatus calls only
        // move the centre.
        mBaiduMap.setMapStatus(msu);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);

        mSearch = GeoCoder.newInstance();
        //注册百度地图接口
        mSearch.setOnGetGeoCodeResultListener(this);
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is the coordinate type the map and geocoder use, so fixes go to them without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);

        MyLocationListener myLocationListener = new MyLocationListener();

        //注册定位监听
        mLocClient.registerLocationListener(myLocationListener);

        BitmapDescriptor currentMarker = null;
        MyLocationConfiguration.LocationMode mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
        boolean enableDirection = true;
        final View view = LayoutInflater.from(context).inflate(R.layout.view_location_dingwei_small, null);
        currentMarker = BitmapDescriptorFactory.fromView(view);
        // The location dot is a bitmap drawn from an inflated layout; the two trailing zeros are
        // the accuracy circle's fill and stroke colors, which are fully transparent.
        MyLocationConfiguration mMLocationConfiguration = new MyLocationConfiguration(mCurrentMode, enableDirection, currentMarker, 0, 0);
        mBaiduMap.setMyLocationConfiguration(mMLocationConfiguration);

        // datas is shared with the adapter, so the geocode callback edits it in place and then
        // calls notifyDataSetChanged.
        datas = new ArrayList<PoiInfo>();
        locatorAdapter = new LocationAdapter(this, datas);

        lv_location_position.setAdapter(locatorAdapter);
        lv_location_position.setOnItemClickListener(this);
        img_location_back_origin.setOnClickListener(this);
    }

    /**
     * When a touch ends, this queries again around the last fix and puts the back-to-origin icon
     * back in its normal state.
     */
    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {

        @Override
        public void onTouch(MotionEvent event) {
            isTouch = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {// ACTION_UP
                searchPoi();
                img_location_back_origin.setImageResource(R.mipmap.back_origin_normal);

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the search screen, including a cancel, resets the back-to-origin icon.
        img_location_back_origin.setImageResource(R.mipmap.back_origin_normal);

        // The searched place is accepted only when its straight-line distance from the last fix is
        // at most radius. With radius 500, a distance of 320.7 makes compareTo return -1 and the
        // map moves there, while 612.4 returns 1 and shows a toast.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Row 0 is selected ahead of time; the reverse-geocode result will fill it with the
            // searched place.
            locatorAdapter.setSelectItemIndex(0);
            LatLng searchLatLng = (LatLng) data.getParcelableExtra("LatLng");
            double distance = DistanceUtil.getDistance(searchLatLng, mLoactionLatLng);
            BigDecimal bg1 = new BigDecimal(distance);
            BigDecimal bg2 = new BigDecimal(radius);
            if (bg1.compareTo(bg2) != 1) {
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(searchLatLng);
                mBaiduMap.animateMapStatus(msu);
                // The flag is set before the query so that the result lists only the searched
                // place.
                resultBack = true;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(searchLatLng).radius(radius));
            } else {
                CustomToast.INSTANCE.showToast(context, "你搜索的地点不存在或者超出了微调允许的范围");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_location_back_origin:
                // Only once a fix exists does this switch the icon to its selected state, move the
                // map back to the fix and rebuild the list with a fresh reverse geocode;
                // onGetReverseGeoCodeResult sets the icon back to normal.
                if (mLoactionLatLng != null) {
                    img_location_back_origin.setImageResource(R.mipmap.back_origin_select);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
                    mBaiduMap.animateMapStatus(msu);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng).radius(radius));
                }
                break;
            case R.id.search_layout:
                // Opens the search screen; its LatLng result comes back through onActivityResult
                // under REQUEST_CODE.
                Intent searchIntent = new Intent(this, SearchPositionActivity.class);
                startActivityForResult(searchIntent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 手动搜索兴趣点，获取周边信息
     */
    public void searchPoi() {
        // Queries around the last fix, not the current map centre, and shows the progress bar that
        // a successful onGetReverseGeoCodeResult hides.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng).radius(radius));
        pb_location_load_bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        // With bmapView nulled, any fix delivered afterwards makes MyLocationListener return
        // early.
        bmapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view receives the activity's resume and pause, as the Baidu map requires.
        bmapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmapView == null) {
                return;
            }
            // Only GPS, network and offline fixes are used; any other type, such as an error code,
            // is dropped before the map or mLoactionLatLng change.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                return;
            }

            // Every accepted fix moves the dot, with accuracy fixed at 0 instead of taken from the
            // fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0f)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            Double lat = location.getLatitude();
            Double lng = location.getLongitude();
            LatLng latLng = new LatLng(lat, lng);
            mLoactionLatLng = new LatLng(lat, lng);
            // Only the first accepted fix recentres the map and starts the reverse geocode that
            // fills the list.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng).radius(radius));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // /////////--------------------baidu地图--end---------------------/////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing isTouch makes onMapStatusChange skip its query for the camera move this tap
        // causes, so the list is not wiped.
        isTouch = false;
        locatorAdapter.setSelectItemIndex(position);
        locatorAdapter.notifyDataSetChanged();
        mBaiduMap.clear();
        // This local mPoiInfo shadows the field; the assignment below makes the tapped row the
        // selection that the confirm button returns.
        PoiInfo mPoiInfo = locatorAdapter.getItem(position);
        LatLng itemLatLng = mPoiInfo.location;

        mLocationValue = mPoiInfo.name;
        this.mPoiInfo = mPoiInfo;

        initMapMaker(mPoiInfo);

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(itemLatLng);
        mBaiduMap.animateMapStatus(msu);
        img_location_back_origin.setImageResource(R.mipmap.back_origin_normal);

    }

    /**
     * 地图主动搜索返回的结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
        }

    }

    /**
     * 地图拖拽后搜索周边返回的结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A null or failed result changes nothing: the list, the selection and the progress bar
        // stay as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            // The head entry takes the queried point's address and coordinates, and its semantic
            // description becomes the name.
            PoiInfo mPoiInfo = new PoiInfo();
            mPoiInfo.address = result.getAddress();
            mPoiInfo.location = result.getLocation();
            mPoiInfo.name = result.getSematicDescription();
            mLocationValue = result.getSematicDescription();
            this.mPoiInfo = mPoiInfo;
            datas.clear();
            // The head row is listed only when the description is non-empty, but it becomes the
            // selection either way. A normal query gives [head, poi1…poiN]; after a search
            // (resultBack true) the list is just [head].
            if (!TextUtils.isEmpty(mLocationValue)) {
                datas.add(mPoiInfo);
            }
            if (!resultBack && result.getPoiList() != null && result.getPoiList().size() > 0) {
                datas.addAll(result.getPoiList());
            }
            initMapMaker(mPoiInfo);
            locatorAdapter.notifyDataSetChanged();
            pb_location_load_bar.setVisibility(View.GONE);
            img_location_back_origin.setImageResource(R.mipmap.back_origin_normal);
            // Clearing resultBack lets the next query list nearby POIs again.
            resultBack = false;
        }
    }

    private void initMapMaker(PoiInfo mPoiInfo) {
        // Clearing all overlays first keeps at most one marker on the map.
        mBaiduMap.clear();
        double lat = mPoiInfo.getLocation().latitude;
        double lng = mPoiInfo.getLocation().longitude;
        LatLng p1 = new LatLng(lat, lng);
        // The marker image is drawn from an inflated layout, and the map recentres on it.
        View mapMarkerview = LayoutInflater.from(this).inflate(R.layout.view_location_marker, null);
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromView(mapMarkerview);
        final OverlayOptions options = new MarkerOptions().position(p1).icon(currentMarker).perspective(true);
        mBaiduMap.addOverlay(options);

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(p1);
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
     *
     * @param status 地图状态改变开始时的地图状态
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    /**
     * 地图状态开始改变
     *
     * @param status 地图状态改变开始时的地图状态
     * @param reason 地图状态改变的原因
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    /**
     * 地图状态改变结束
     *
     * @param status 地图状态改变结束后的地图状态
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }

    @Override
    //地图拖动
    public void onMapStatusChange(MapStatus status) {
        // While isTouch is true, every status change empties the list and queries again around the
        // last fix, not the new centre; row 0 is scrolled to and selected for the coming result.
        if (isTouch) {
            datas.clear();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng).radius(radius));
            lv_location_position.setSelection(0);
            locatorAdapter.setSelectItemIndex(0);
        }
    }

}
