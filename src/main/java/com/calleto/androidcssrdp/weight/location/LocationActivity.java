/*
 * Runs a one-shot pick flow. initViews prepares the map, the reverse geocoder and the location
 * client, then asks for location permission and starts the client only once it is granted. The
 * first accepted fix in MyLocationListener is stored and passed to reverseGeoCode, whose answer
 * arrives in onGetReverseGeoCodeResult; that callback rebuilds datas (shared with
 * LocationAdapter), ticks the first row and sets mPoiInfo. Row taps, the back-to-origin button and
 * answers from SearchPositionActivity all feed the same mPoiInfo and marker. onRightTvClick turns
 * mPoiInfo plus the fix's region into a LocationInfo.
 */
package com.calleto.androidcssrdp.weight.location;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place on the map: the device is located once, the place and the points of interest
 * around it are listed, and a tapped row (or a place found through the search bar) is marked on
 * the map. "确定" returns the chosen place as the "locationInfo" extra; when started with an
 * "elementModelId" extra the same extra is also broadcast with that id as action, for the form
 * field that asked.
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener, View.OnClickListener {
    /**
     * Ties the SearchPositionActivity launch in onClick to its answer in onActivityResult.
     */
    private static final int SEARCH_REQUEST_CODE = 292;
    /** Radius in metres of the nearby-place lookup. */
    private static final int POI_RADIUS = 1000;

    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;

    private TextureMapView bmapView;
    private BaiduMap mBaiduMap;
    private ListView locationLv;
    private ProgressBar loadPb;
    private ImageView backOriginIv;
    private LocationClient mLocClient;
    private GeoCoder mSearch;

    /**
     * The very list LocationAdapter shows; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing its contents.
     */
    private final List<PoiInfo> datas = new ArrayList<>();
    private LocationAdapter locationAdapter;
    /** The device fix; null until the first one arrives. */
    private BDLocation mBDLocation;
    /**
     * Last fix as a LatLng for the back-to-origin button, which does nothing while this is null.
     */
    private LatLng mLocationLatLng;
    /** The place "确定" returns; null until a lookup gave one. */
    private PoiInfo mPoiInfo;
    /** True while the lookup is for a searched place, which then is listed alone. */
    private boolean isSearchResult = false;
    /**
     * Only the first accepted fix starts a lookup, so a later fix cannot replace a place the user
     * already chose.
     */
    private boolean isFirstLoc = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_location;
    }

    @Override
    public void initViews() {
        // Of the base title bar's actions, only the text "确定" stays; its taps go to
        // onRightTvClick.
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");
        rightTv.setVisibility(View.VISIBLE);
        titleBarNameTv.setText("选择位置");

        bmapView = findViewById(R.id.bmapView);
        locationLv = findViewById(R.id.lv_location_position);
        loadPb = findViewById(R.id.pb_location_load_bar);
        backOriginIv = findViewById(R.id.img_location_back_origin);
        searchLayout.setOnClickListener(this);
        backOriginIv.setOnClickListener(this);

        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        bmapView.showZoomControls(false);
        bmapView.showScaleControl(false);
        // Starts at zoom level 18, close enough for street-level picking.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
        // Needed so that setMyLocationData in the listener draws the device position.
        mBaiduMap.setMyLocationEnabled(true);

        mSearch = GeoCoder.newInstance();
        // Reverse geocoding answers come back to this activity's onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own latitude/longitude system, so the fix lines up with the map and
        // the geocoder without conversion.
        option.setCoorType("bd09ll");
        // A single fix.
        option.setScanSpan(0);
        // Address data makes the fix carry the country, province, city and district that
        // onRightTvClick and the search launch read.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new MyLocationListener());

        locationAdapter = new LocationAdapter(this, datas);
        locationLv.setAdapter(locationAdapter);
        locationLv.setOnItemClickListener(this);

        // The client starts only on grant; on denial there is no fix and no list, but the search
        // bar still works.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        loadPb.setVisibility(View.VISIBLE);
                        mLocClient.start();
                    }

                    @Override
                    public void onDenied(String permission) {
                        CustomToast.INSTANCE.showToast(context, "没有定位权限，无法获取位置");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer to PermissionsManager so that the onGranted or onDenied
        // callback in initViews runs.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onRightTvClick() {
        // mPoiInfo is set by a geocoder answer or a row tap; a place without coordinates cannot be
        // returned.
        if (mPoiInfo == null || mPoiInfo.location == null) {
            CustomToast.INSTANCE.showToast(context, "请先选择位置");
            return;
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setName(mPoiInfo.name);
        locationInfo.setAddr(mPoiInfo.address);
        locationInfo.setLatitude(mPoiInfo.location.latitude);
        locationInfo.setLongitude(mPoiInfo.location.longitude);
        // The region comes from the device fix; a place picked nearby lies in the same one.
        if (mBDLocation != null) {
            locationInfo.setCountry(mBDLocation.getCountry());
            locationInfo.setProvince(mBDLocation.getProvince());
            locationInfo.setCity(mBDLocation.getCity());
            locationInfo.setDistrict(mBDLocation.getDistrict());
        }
        // The starting intent is reused as the result data, so its extras, such as elementModelId,
        // come back alongside locationInfo.
        Intent intent = getIntent();
        intent.putExtra("locationInfo", locationInfo);
        String elementModelId = getIntent().getStringExtra("elementModelId");
        if (!TextUtils.isEmpty(elementModelId)) {
            // The action is the element id and the package is this app, so the broadcast reaches
            // receivers in this app registered for that id, such as the LocationLinearLayout that
            // opened this screen.
            Intent broadcast = new Intent(elementModelId);
            broadcast.setPackage(getPackageName());
            broadcast.putExtra("locationInfo", locationInfo);
            sendBroadcast(broadcast);
        }
        // Callers that started this screen for a result receive the intent here;
        // LocationLinearLayout starts it with startActivity and relies on the broadcast instead.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(this, SearchPositionActivity.class);
                if (mBDLocation != null) {
                    // The search is limited to the fix's city when a fix exists.
                    intent.putExtra("city", mBDLocation.getCity());
                }
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
                break;
            case R.id.img_location_back_origin:
                // Runs the lookup again on the device point with its nearby places, replacing the
                // current list and choice.
                if (mLocationLatLng != null) {
                    reverseGeoCode(mLocationLatLng, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // SearchPositionActivity answers with a "LatLng" parcelable; the lookup for that point
            // lists the place alone.
            LatLng searchLatLng = data.getParcelableExtra("LatLng");
            if (searchLatLng != null) {
                reverseGeoCode(searchLatLng, true);
            }
        }
    }

    /**
     * Centres the map and asks for the address and the places within POI_RADIUS of latLng.
     * isSearchResult is stored first because the answer arrives later in
     * onGetReverseGeoCodeResult, which reads it. The progress bar stays up until that answer.
     */
    private void reverseGeoCode(LatLng latLng, boolean searchResult) {
        isSearchResult = searchResult;
        loadPb.setVisibility(View.VISIBLE);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(POI_RADIUS));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row becomes both the ticked row and the place that "确定" returns.
        locationAdapter.setSelectItemIndex(position);
        locationAdapter.notifyDataSetChanged();
        mPoiInfo = locationAdapter.getItem(position);
        showMarker(mPoiInfo);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        loadPb.setVisibility(View.GONE);
        // The progress bar is hidden on every answer; on failure the old list and choice stay as
        // they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CustomToast.INSTANCE.showToast(context, "未找到该位置的信息");
            return;
        }
        // The looked-up point itself comes first and is the default choice.
        PoiInfo pointInfo = new PoiInfo();
        // The row name prefers the semantic description and falls back to the plain address when
        // that is empty.
        pointInfo.name = TextUtils.isEmpty(result.getSematicDescription()) ? result.getAddress() : result.getSematicDescription();
        pointInfo.address = result.getAddress();
        pointInfo.location = result.getLocation();
        datas.clear();
        datas.add(pointInfo);
        // A searched place is listed alone; a device or back-to-origin lookup adds the nearby
        // places after it.
        if (!isSearchResult && result.getPoiList() != null) {
            datas.addAll(result.getPoiList());
        }
        // Reset so the flag does not carry over past the answer it was set for.
        isSearchResult = false;
        mPoiInfo = pointInfo;
        // Row 0, the looked-up point, is ticked and scrolled to, so the list matches mPoiInfo.
        locationAdapter.setSelectItemIndex(0);
        locationAdapter.notifyDataSetChanged();
        locationLv.setSelection(0);
        showMarker(pointInfo);
    }

    /**
     * One marker at the place, with the map centred on it.
     */
    private void showMarker(PoiInfo poiInfo) {
        // A place without coordinates leaves the previous marker in place.
        if (poiInfo.location == null) {
            return;
        }
        // clear removes every overlay, which keeps at most one marker on the map.
        mBaiduMap.clear();
        View markerView = LayoutInflater.from(this).inflate(R.layout.view_location_marker, null);
        // The marker image is drawn from an inflated layout view.
        BitmapDescriptor marker = BitmapDescriptorFactory.fromView(markerView);
        OverlayOptions options = new MarkerOptions().position(poiInfo.location).icon(marker).perspective(true);
        mBaiduMap.addOverlay(options);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bmapView != null) {
            // TextureMapView has to follow the activity lifecycle; onResume, onPause and onDestroy
            // forward it.
            bmapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bmapView != null) {
            bmapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            // Stops the location client and frees the geocoder before the map itself is destroyed.
            mLocClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (bmapView != null) {
            bmapView.onDestroy();
            // Set to null so that a late fix is dropped by the check in MyLocationListener.
            bmapView = null;
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes after the screen closed are dropped.
            if (location == null || bmapView == null) {
                return;
            }
            // Only GPS, network or offline fixes count; any other location type is ignored.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                return;
            }
            mBDLocation = location;
            // An accuracy of zero draws the device point without an accuracy circle.
            mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                    .accuracy(0f)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build());
            mLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                // On the first fix, looks up the device point together with its nearby places.
                reverseGeoCode(mLocationLatLng, false);
            }
        }
    }
}
