/*
 * Shows the current user's clock-in and clock-out card for a chosen day, and posts clock-in and
 * clock-out records based on the device's location. A single Baidu location fix feeds a reverse
 * geocode, which fills the shared commuterClockMode with coordinates and an address. That result
 * then triggers a request for the attendance area, whose center and radius decide the in-range
 * hint. httpRequest dispatches on a type code: -1 fetches the area, 0 loads the day's records and
 * redraws both panels through updateView, and 1 and 2 submit clock-in or clock-out and then reload
 * with 0. The location client must be built before the permission callback can start it.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.activity.me.outSign.SuccessDialog;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.CommuterClockMode;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DeviceUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for its own views and as the reverse-geocode listener for mSearch, so
 * results arrive in onGetReverseGeoCodeResult rather than in a separate object.
 */
public class AttendanceCardFragment  extends BaseLazyFragment implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static AttendanceCardFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceCardFragment fragment = new AttendanceCardFragment();
        fragment.setArguments(args);
        return fragment;
    }
    Unbinder unbinder;
    @BindView(R.id.touxiang_iv)
    ImageView touxiangIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.department_tv)
    TextView departmentTv;
    @BindView(R.id.click_date_tv)
    TextView clickDateTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_address_tv)
    TextView locationAddressTv;
    @BindView(R.id.location_iv)
    ImageView locationIv;
    @BindView(R.id.location_address_hint_tv)
    TextView locationAddressHintTv;
    @BindView(R.id.end_circle_view)
    View endCircleView;
    @BindView(R.id.end_time_tv)
    TextClock endTimeTv;
    @BindView(R.id.start_time_tv)
    TextClock startTimeTv;
    @BindView(R.id.op_layout)
    LinearLayout opLayout;
    @BindView(R.id.start_work_layout)
    RelativeLayout startWorkLayout;
    @BindView(R.id.end_work_layout)
    RelativeLayout endWorkLayout;
    @BindView(R.id.start_work_time_tv)
    TextView startWorkTimeTv;
    @BindView(R.id.start_work_card_time_tv)
    TextView startWorkCardTimeTv;
    @BindView(R.id.start_work_card_type_tv)
    TextView startWorkCardTypeTv;
    @BindView(R.id.start_work_card_address_tv)
    TextView startWorkCardAddressTv;
    @BindView(R.id.end_work_time_tv)
    TextView endWorkTimeTv;
    @BindView(R.id.end_work_card_time_tv)
    TextView endWorkCardTimeTv;
    @BindView(R.id.end_work_card_type_tv)
    TextView endWorkCardTypeTv;
    @BindView(R.id.end_work_card_address_tv)
    TextView endWorkCardAddressTv;
    @BindView(R.id.start_work_right_layout)
    LinearLayout startWorkRightLayout;
    @BindView(R.id.end_work_right_layout)
    LinearLayout endWorkRightLayout;

    /**
     * Reverse geocoder created in initMapLocation and destroyed in onDestroy; it is null after
     * destruction.
     */
    private GeoCoder mSearch;
    /**
     * Today's date as yyyy-MM-dd, fixed when the views are built; the date picker compares against
     * it to decide whether clocking is allowed.
     */
    private String curDateStr;
    /**
     * Built lazily on the first date tap and then reused, so later taps keep its original range
     * and listener.
     */
    private TimePickerView clickDatePicker;
    private LocationClient mLocClient;
    /**
     * Holds the latest located position and address; it is the payload sent by clock-in and
     * clock-out.
     */
    private CommuterClockMode commuterClockMode;
    private LatLng currentLatLng;
    /**
     * The attendance center and allowed radius, filled from the type -1 response as strings;
     * compareAdress treats any empty one as out of range.
     */
    public String longitude;
    public String latitude;
    public String maxDistance;
    /**
     * Permission flag from the type 0 response; only the value "0" makes the host activity's
     * right-hand text visible.
     */
    public String attendance="1";

    /**
     * The location client is created by initMapLocation before requestGrant runs, because the
     * grant callback calls mLocClient.start() and would hit a null client otherwise.
     */
    @Override
    public void initViews(View view) {
        long longTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        curDateStr = sdf.format(new Date(longTime));
        clickDateTv.setText(curDateStr);
        opLayout.setVisibility(View.VISIBLE);
        locationTv.setOnClickListener(this);
        clickDateTv.setOnClickListener(this);
        startWorkLayout.setOnClickListener(this);
        endWorkLayout.setOnClickListener(this);

        initMapLocation();
        requestGrant();

        locationTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        ((GradientDrawable)endCircleView.getBackground()).setColor(Color.parseColor(Constant.theme.themeColor));

        // Both clock buttons are square, sized to three tenths of the screen width. The division
        // is integer and happens first, so a width of 1085 gives 108 times 3, which is 324 pixels.
        RelativeLayout.LayoutParams startWorkLayoutParams=(RelativeLayout.LayoutParams) startWorkLayout.getLayoutParams();
        startWorkLayoutParams.width=Constant.display.widthPixels/10*3;
        startWorkLayoutParams.height=Constant.display.widthPixels/10*3;
        this.startWorkLayout.setLayoutParams(startWorkLayoutParams);

        RelativeLayout.LayoutParams endWorkLayoutParams=(RelativeLayout.LayoutParams) endWorkLayout.getLayoutParams();
        endWorkLayoutParams.width=Constant.display.widthPixels/10*3;
        endWorkLayoutParams.height=Constant.display.widthPixels/10*3;
        this.endWorkLayout.setLayoutParams(endWorkLayoutParams);
        userNameTv.setText(Constant.curUser.getUserName());
        departmentTv.setText(Constant.curUser.getDepartment());

        // When the user has an uploaded picture, the avatar uses its path with no color. Otherwise
        // it uses a first-name string from Utils together with the user's head color, so the two
        // lists stay paired.
        List<String> urlList = new ArrayList<>();
        List<String> colorList = new ArrayList<>();
        if (!Utils.listIsEmpty(Constant.curUser.getList())) {
            urlList.add(Constant.curUser.getList().get(0).getFullFilePath());
        } else {
            urlList.add(Utils.getFirtName(Constant.curUser.getUserName()));
            colorList.add(Constant.curUser.getHeadColor());
        }

        if (!Utils.listIsEmpty(urlList))
            AvatarUtils.setAvatar(context, touxiangIv, 44, urlList, colorList);

        // Starts empty and is filled only when a reverse geocode succeeds. Until then, clocking
        // posts an object with no location.
        commuterClockMode=new CommuterClockMode();

        ((AttendanceCardMainActivity)context).rightTv.setVisibility(View.GONE);
        // Loads the records for today's date, which was just written into clickDateTv.
        httpRequest(0);
    }

    /**
     * Asks for coarse and fine location. Only a grant starts locating; a denial leaves the card
     * without a position or range hint.
     */
    private void requestGrant() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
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

    /**
     * Forwards the system permission result to PermissionsManager, which is what delivers
     * onGranted or onDenied to requestGrant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initMapLocation() {
        //定位初始化
        mLocClient = new LocationClient(context);
        //逆地理编码模块
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        // Requests bd09ll coordinates, the same system as the LatLng values later compared by
        // DistanceUtil. A scan span of 0 means each start or restart yields one fix.
        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        MyLocationListener myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
    }

    /**
     * Receives each fix, keeps it as currentLatLng and immediately starts a reverse geocode for
     * it.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (bdLocation == null)
                return;
            // Only GPS, network and offline fixes are used; any other result type returns early,
            // leaving commuterClockMode with its previous values.
            if (bdLocation.getLocType() != BDLocation.TypeGpsLocation && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation)
                return;

            //获取纬度信息
            Double bdLatitude = bdLocation.getLatitude();
            //获取经度信息
            Double bdLongitude = bdLocation.getLongitude();
            currentLatLng = new LatLng(bdLatitude, bdLongitude);
            searchPoi();
        }
    }

    /**
     * Binds the annotated views right after the base class inflates the layout, so they are
     * available when initViews runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_attendance_card;
    }

    /**
     * Releases the view bindings. Network callbacks that arrive afterwards still write to these
     * fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Dispatches by view id: a date tap opens the picker, the location text relocates, and the two
     * round buttons send clock-in (type 1) or clock-out (type 2).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_date_tv:
                showClickDateOp();
                break;
            case R.id.location_tv:
                // Because the scan span is 0, a restart produces one new fix, which re-runs the
                // geocode and range check chain.
                mLocClient.restart();
                break;
            case R.id.end_work_layout:
                httpRequest(2);
                break;
            case R.id.start_work_layout:
                httpRequest(1);
                break;
            default:
                break;
        }
    }

    /**
     * 查询时间选择
     */
    private void showClickDateOp() {
        // The first call builds the picker with a range from MyApp.startDate to MyApp.endDate and
        // preselects the date currently shown in clickDateTv.
        if (clickDatePicker == null)
            clickDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    String selectTimeStr = Utils.getTime(date, TimePickerView.Type.YEAR_MONTH_DAY);
                    clickDateTv.setText(selectTimeStr);
                    // Hides the clock buttons for any day other than today, keeping the layout
                    // space with INVISIBLE, and then reloads that day's records through type 0.
                    if (!selectTimeStr.equals(curDateStr)) {
                        opLayout.setVisibility(View.INVISIBLE);
                    } else {
                        opLayout.setVisibility(View.VISIBLE);
                    }
                    httpRequest(0);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Utils.stringToCalendar(clickDateTv.getText().toString(), TimePickerView.Type.YEAR_MONTH_DAY))
                    .build();
        clickDatePicker.show();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Requires currentLatLng to be set; it is only called from the location listener right after
     * that assignment.
     */
    public void searchPoi() {
        //使用逆地理编码服务获取详细的地址信息
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(currentLatLng);
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * An error or null result is ignored, so the shown location and the payload keep their older
     * values.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            // Prefers the nearest point of interest's coordinates, name and address. When the list
            // is empty, it falls back to the geocoded point with its semantic description and
            // formatted address.
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                PoiInfo poiInfo = result.getPoiList().get(0);
                commuterClockMode.setLongitude(poiInfo.location.longitude + "");
                commuterClockMode.setLatitude(poiInfo.location.latitude + "");
                commuterClockMode.setAddress(poiInfo.name);
                commuterClockMode.setAddressDetail(poiInfo.address);
            } else {
                commuterClockMode.setLongitude(result.getLocation().longitude + "");
                commuterClockMode.setLatitude(result.getLocation().latitude + "");
                commuterClockMode.setAddress(result.getSematicDescription());
                commuterClockMode.setAddressDetail(result.getAddress());
            }
            // Fetches the attendance area only after the address is known, because compareAdress
            // measures from commuterClockMode's coordinates.
            httpRequest(-1);
        }
    }

    /**
     * The type passed in is 1 for clock-in and 2 for clock-out, matching the httpRequest codes,
     * together with the count string from the server.
     */
    private void showSuccessDialog(String count, int type) {
        SuccessDialog successDialog = new SuccessDialog(context);
        successDialog.setModule(type);
        successDialog.setCount(count);
        successDialog.show();
    }

    /**
     * Records returned by the type 0 request for the chosen day; null means there is no record,
     * and the matching right-hand panel is hidden.
     */
    private CommuterClockMode clockInModel;
    private CommuterClockMode clockOutModel;
    private void updateView(){
        if (attendance.equals("0")){
            ((AttendanceCardMainActivity)context).rightTv.setVisibility(View.VISIBLE);
        }else {
            ((AttendanceCardMainActivity)context).rightTv.setVisibility(View.GONE);

        }
        if (clockInModel!=null){
            startWorkTimeTv.setText("上班"+clockInModel.getMorningTime());
            // Takes the part of the clock time after the first space, so a value laid out as a
            // date, a space and a time shows only the time. A value without a space would fail
            // here.
            startWorkCardTimeTv.setText("打卡时间"+clockInModel.getClockTime().split(" ")[1]);
            // An isLately value of "0" shows the warning label, in the orange accent color with a
            // half-dip outline; any other value hides the label but keeps its space.
            if (clockInModel.getIsLately().equals("0")){
                startWorkCardTypeTv.setText("迟到");
                startWorkCardTypeTv.setTextColor(context.getResources().getColor(R.color.c_f8943C));
                ((GradientDrawable)startWorkCardTypeTv.getBackground()).setStroke(DisplayUtil.dip2px(context,0.5f),context.getResources().getColor(R.color.c_f8943C));
                this.startWorkCardTypeTv.setVisibility(View.VISIBLE);
            }else {
                this.startWorkCardTypeTv.setVisibility(View.INVISIBLE);
            }
            startWorkCardAddressTv.setText(clockInModel.getAddress()+","+clockInModel.getAddressDetail());
            startWorkRightLayout.setVisibility(View.VISIBLE);
        }else {
            startWorkRightLayout.setVisibility(View.INVISIBLE);
        }

        // Mirrors the clock-in panel, using the night time and isLeavely; "0" shows the warning
        // label.
        if (clockOutModel!=null){
            endWorkTimeTv.setText("下班"+clockOutModel.getNightTime());
            endWorkCardTimeTv.setText("打卡时间"+clockOutModel.getClockTime().split(" ")[1]);
            if (clockOutModel.getIsLeavely().equals("0")){
                endWorkCardTypeTv.setText("早退");
                endWorkCardTypeTv.setTextColor(context.getResources().getColor(R.color.c_f8943C));
                ((GradientDrawable)endWorkCardTypeTv.getBackground()).setStroke(DisplayUtil.dip2px(context,0.5f),context.getResources().getColor(R.color.c_f8943C));
                endWorkCardTypeTv.setVisibility(View.VISIBLE);
            }else {
                endWorkCardTypeTv.setVisibility(View.INVISIBLE);
            }
            endWorkCardAddressTv.setText(clockOutModel.getAddress()+","+clockOutModel.getAddressDetail());
            endWorkRightLayout.setVisibility(View.VISIBLE);
        }else {
            endWorkRightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops locating and destroys the geocoder, then drops both references. The method assumes
     * initViews ran, since it uses them without null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.stop();
        mLocClient = null;
        mSearch.destroy();
        mSearch = null;
        currentLatLng = null;
    }


    /**
     * Measures from the located address to the attendance center and compares the result with
     * maxDistance. For example, a distance of 120.5 against "100" gives compareTo 1, so the card
     * shows out of range, while exactly 100 gives 0 and shows in range.
     */
    private void compareAdress(){
        if(!Utils.stringIsEmpty(longitude)&&!Utils.stringIsEmpty(latitude)&&!Utils.stringIsEmpty(maxDistance)) {
            Double d = DistanceUtil.getDistance(new LatLng(Utils.stringToDouble(commuterClockMode.getLatitude()), Utils.stringToDouble(commuterClockMode.getLongitude())),
                    new LatLng(Utils.stringToDouble(latitude), Utils.stringToDouble(longitude)));
            if ((new BigDecimal(d.doubleValue())).compareTo(new BigDecimal(maxDistance)) == 1) {
                locationAddressHintTv.setText("未进入打卡考勤范围");
                locationIv.setImageResource(R.mipmap.icon_error_share);
            } else {
                locationAddressHintTv.setText("已进入打卡考勤范围");
                locationIv.setImageResource(R.mipmap.icon_greengou_share);
            }
        }else{
            // A missing center or radius is shown the same way as being too far away.
            locationAddressHintTv.setText("未进入打卡考勤范围");
            locationIv.setImageResource(R.mipmap.icon_error_share);
        }
    }

    /**
     * Routes on the type code after the base class handles it. Types -1 and 0 add a "day" entry to
     * the shared jsonStrMap and paramsMap, while types 1 and 2 clear paramsMap before filling it.
     */
    @Override
    public void httpRequest(final int type) {
        super.httpRequest(type);
        if (type == -1) {
            // Uses the date shown in clickDateTv, so for a past day the range check reads that
            // day's attendance settings.
            jsonStrMap.put("day", clickDateTv.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.ATTENDANCE_CARD_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());

                        if (!Utils.jsonElementIsEmpty(object.get("latitude"))){
                            latitude =object.get("latitude").getAsString();
                        }

                        if (!Utils.jsonElementIsEmpty(object.get("longitude"))){
                            longitude =object.get("longitude").getAsString();
                        }

                        if (!Utils.jsonElementIsEmpty(object.get("maxDistance"))){
                            maxDistance =object.get("maxDistance").getAsString();
                        }
                        compareAdress();
                    }
                }
                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (type == 0) {
            jsonStrMap.put("day", clickDateTv.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // Hides both panels and drops the old records before sending, so a failed or empty
            // response leaves the card blank instead of showing another day.
            startWorkRightLayout.setVisibility(View.INVISIBLE);
            endWorkRightLayout.setVisibility(View.INVISIBLE);
            clockInModel=null;
            clockOutModel=null;
            HttpClient.obtain(context, Constant.ATTENDANCE_CARD_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());

                        if (!Utils.jsonElementIsEmpty(object.get("clockInModel"))){
                            String json =object.get("clockInModel").toString();
                            clockInModel=GsonUtils.stringToObject(json,CommuterClockMode.class);
                        }

                        if (!Utils.jsonElementIsEmpty(object.get("clockOutModel"))){
                            String json =object.get("clockOutModel").toString();
                            clockOutModel=GsonUtils.stringToObject(json,CommuterClockMode.class);
                        }

                        // The attendance flag is only overwritten when the response has it;
                        // otherwise the previous value stays, starting from "1".
                        if (!Utils.jsonElementIsEmpty(object.get("permissionMap"))) {
                            JsonObject obj = GsonUtils.structureGson(object.get("permissionMap").toString());
                            if (!Utils.jsonElementIsEmpty(obj.get("attendance"))){
                                attendance =obj.get("attendance").getAsString();
                            }
                        }

                        updateView();
                    }

                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (type == 1) {
            if (commuterClockMode == null) return;
            // Clears both shared maps so the leftover "day" entry is not sent. The payload is
            // commuterClockMode as a map plus a deviceId from DeviceUtils.
            paramsMap.clear();
            jsonStrMap.clear();
            Map<String, Object> map = GsonUtils.objectToMap(commuterClockMode);
            map.put("deviceId", DeviceUtils.getUniqueId(context));
            paramsMap.put("jsonStr", GsonUtils.objectToString(map));
            HttpClient.obtain(context, Constant.ATTENDANCE_CARD_START_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(object.get("count"))) {
                            String count = object.get("count").getAsString();
                            // A success reloads the day with type 0 and shows the success dialog
                            // in clock-in mode; a response without a count does neither.
                            httpRequest(0);
                            showSuccessDialog(count, 1);
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }

        if (type == 2) {
            if (commuterClockMode == null) return;
            // Clears only paramsMap and sends commuterClockMode as it is, without the deviceId
            // that clock-in adds.
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(commuterClockMode));
            HttpClient.obtain(context, Constant.ATTENDANCE_CARD_END_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(object.get("count"))) {
                            String count = object.get("count").getAsString();
                            // On a counted success, refreshes the panels and shows the dialog in
                            // clock-out mode.
                            httpRequest(0);
                            showSuccessDialog(count, 2);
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
