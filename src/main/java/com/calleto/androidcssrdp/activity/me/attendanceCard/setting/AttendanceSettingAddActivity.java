/*
 * Runs the screen that creates an attendance group (module 0) or edits an existing one (module 1).
 * The group covers its name, location, work days, holidays, members, scheduling method and maximum
 * distance. initViews reads the mode, sets up a static map preview, asks for location permission
 * and creates a draft AttendanceModel with default values. It then posts request 0, which loads
 * the option lists, or request 2, which loads the option lists plus the stored group and then
 * calls updateView. Taps launch picker activities. onActivityResult and onNewIntent copy the
 * chosen values into the draft and its labels. In create mode a single location fix is
 * reverse-geocoded into the draft's address and drawn as a marker. Saving serializes the draft
 * into the "jsonStr" parameter and posts it to the save or update endpoint, finishing the screen
 * only when the reply code is "1".
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.UiSettings;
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
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AttendanceModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.location.LocationActivity;
import com.calleto.androidcssrdp.weight.location.LocationInfo;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and geocoder listener, so all taps and reverse-geocode replies
 * arrive here. Every path writes into the single saveAttendanceModel draft.
 */
public class AttendanceSettingAddActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    @BindView(R.id.mapview)
    TextureMapView bmapView;
    @BindView(R.id.attendance_name_et)
    EditText attendanceNameEt;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.adjust_tv)
    TextView adjustTv;
    @BindView(R.id.type_describe_tv)
    TextView typeDescribeTv;
    @BindView(R.id.work_day_tv)
    TextView workDayTv;
    @BindView(R.id.holiday_tv)
    TextView holidayTv;
    @BindView(R.id.all_person_tv)
    TextView allPersonTv;
    @BindView(R.id.appoint_person_tv)
    TextView appointPersonTv;
    @BindView(R.id.select_pserson_layout)
    LinearLayout selectPsersonLayout;
    @BindView(R.id.fixed_type_tv)
    TextView fixedTypeTv;
    @BindView(R.id.elastic_type_tv)
    TextView elasticTypeTv;
    @BindView(R.id.select_type_tv)
    TextView selectTypeTv;
    @BindView(R.id.select_type_layout)
    LinearLayout selectTypeLayout;
    @BindView(R.id.max_distance_tv)
    TextView maxDistanceTv;
    @BindView(R.id.select_person_tv)
    TextView selectPersonTv;
    @BindView(R.id.person_divider_view)
    View personDividerView;
    @BindView(R.id.type_divider_view0)
    View typeDividerView0;
    /**
     * Created only in create mode inside initMap and used by searchPoi; onDestroy releases it when
     * it exists.
     */
    private GeoCoder mSearch;

    private BaiduMap mBaiduMap;
    /**
     * Exists only in create mode, and the permission callback starts it only in that mode, so edit
     * mode never touches the null value.
     */
    private LocationClient mLocClient;
    /**
     * Read from the "module" extra with default 0. Any value other than 0 or 1 makes initViews and
     * onRightTvClick post no request at all.
     */
    private int module;
    /**
     * Written by the location listener just before searchPoi reads it.
     */
    private LatLng currentLatLng;
    private String attendanceId;
    /**
     * The draft the whole screen edits. In edit mode, request 2 replaces it wholesale with the
     * server's model, so the defaults set in initViews are discarded.
     */
    private AttendanceModel saveAttendanceModel;
    /**
     * Codes 180 to 185 tell the picker results apart in onActivityResult. The member picker is
     * started without a code, and its result comes back through onNewIntent instead.
     */
    private int LOCATION_CODE = 180;
    private int WORK_DAY_CODE = 181;
    private int SCHEDULING_WAY_CODE = 182;
    private int APPOINT_PERSON_CODE = 183;
    private int RANGE_CODE = 184;
    private int HOILDAY_CODE = 185;
    /**
     * These option lists start empty and are filled by request 0 or 2. The work-day and distance
     * pickers refuse to open while their list is still empty.
     */
    private List<ShowModel> weekList = new ArrayList<>();
    private List<ShowModel> distanceList = new ArrayList<>();
    private List<ShowModel> rangeList = new ArrayList<>();
    private List<ShowModel> elasticMinuteList = new ArrayList<>();
    /**
     * Both lists are handed to the holiday calendar and replaced by what it returns, so its state
     * carries over when the calendar is opened again.
     */
    private List<String> selectYearMonthStrList = new ArrayList<>();
    private List<String> originHolidayList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_setting_add;
    }

    /**
     * Stores the trimmed name in the draft before validating it. An empty name shows a toast and
     * stops before any request is made.
     */
    @Override
    public void onRightTvClick() {
        String name = attendanceNameEt.getText().toString().trim();
        saveAttendanceModel.setAttendanceName(name);
        if (Utils.stringIsEmpty(name)) {
            CustomToast.INSTANCE.showToast(context, "请输入考勤组名称");
            return;
        }
        paramsMap.put("jsonStr", GsonUtils.objectToString(saveAttendanceModel));
        // Create mode posts to the save endpoint (request 1) and edit mode posts to the update
        // endpoint (request 4).
        if (module == 0) {
            httpRequest(1);
        }
        if (module == 1) {
            httpRequest(4);
        }
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("设置考勤地点和时间");
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        adjustTv.setOnClickListener(this);
        workDayTv.setOnClickListener(this);
        holidayTv.setOnClickListener(this);
        allPersonTv.setOnClickListener(this);
        appointPersonTv.setOnClickListener(this);
        fixedTypeTv.setOnClickListener(this);
        elasticTypeTv.setOnClickListener(this);
        selectTypeTv.setOnClickListener(this);
        selectPersonTv.setOnClickListener(this);
        maxDistanceTv.setOnClickListener(this);

        // Both layout backgrounds are cast to GradientDrawable, so they must be shape drawables or
        // the cast throws.
        adjustTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        GradientDrawable drawable0 = (GradientDrawable) selectPsersonLayout.getBackground();
        drawable0.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        personDividerView.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        GradientDrawable drawable1 = (GradientDrawable) selectTypeLayout.getBackground();
        drawable1.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        typeDividerView0.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        // The initial segment selection (all persons, fixed scheduling) matches the draft defaults
        // set below: attenType "0" and schedulingMethond "0".
        selectLable(allPersonTv, 0, true, 0);
        selectLable(fixedTypeTv, 0, true, 1);
        selectPersonTv.setVisibility(View.GONE);
        typeDescribeTv.setVisibility(View.GONE);
        module = getIntent().getIntExtra("module", 0);
        initMap();
        requestGrant();
        saveAttendanceModel = new AttendanceModel();
        saveAttendanceModel.setSchedulingMethond("0");
        saveAttendanceModel.setAttenType("0");
        // Edit mode takes the id from the model passed in the "selectAttendanceModel" extra.
        // Request 2 sends that id to fetch the stored group.
        if (module == 0) {
            httpRequest(0);
        }
        if (module == 1) {
            AttendanceModel clickAttendanceModel = (AttendanceModel) getIntent().getSerializableExtra("selectAttendanceModel");
            attendanceId = clickAttendanceModel.getAttendanceId();
            httpRequest(2);
        }
    }

    /**
     * Drives two segmented controls. Type 0 is the all/appointed persons pair and type 1 is the
     * fixed/elastic scheduling pair. The method clears both members of the group, then marks the
     * target and gives it a rounded background chosen by position: 0 left, 1 middle, 2 right. For
     * example, appointPersonTv at position 2 gets the right-rounded drawable tinted with the theme
     * color and white text.
     */
    private void selectLable(TextView textView, int position, boolean selected, int type) {
        // An already-selected label returns before anything is cleared, so a repeated tap leaves
        // the group exactly as it is.
        if (textView.isSelected()) {
            return;
        }
        if (type == 0) {
            allPersonTv.setSelected(false);
            appointPersonTv.setSelected(false);
            allPersonTv.setBackground(null);
            appointPersonTv.setBackground(null);
            allPersonTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
            appointPersonTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        }
        if (type == 1) {
            fixedTypeTv.setSelected(false);
            elasticTypeTv.setSelected(false);
            fixedTypeTv.setBackground(null);
            elasticTypeTv.setBackground(null);
            fixedTypeTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
            elasticTypeTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        }
        textView.setSelected(selected);
        if (selected) {
            int id = 0;
            if (position == 2) {
                id = R.drawable.drawable_theme_bg_r4_right;
            } else if (position == 1) {
                id = R.drawable.drawable_theme_bg_r4_middle;
            } else if (position == 0) {
                id = R.drawable.drawable_theme_bg_r4_left;
            }
            textView.setBackground(context.getResources().getDrawable(id));
            // The chosen drawable is tinted at runtime, so the segment follows the configured
            // theme color.
            GradientDrawable drawable0 = (GradientDrawable) textView.getBackground();
            drawable0.setColor(Color.parseColor(Constant.theme.themeColor));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Requests coarse and fine location. Only create mode starts locating on grant. Denial leaves
     * the location empty until the user picks one through the adjust link.
     */
    private void requestGrant() {
        // 申请定位权限
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                if (module == 0) {
                    mLocClient.start();    //开始定位
                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * Hands the system result to PermissionsManager so the pending action's onGranted or onDenied
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the manual location picker. Its result overrides any geocoded address.
            case R.id.adjust_tv: {
                Intent intent = new Intent(context, LocationActivity.class);
                startActivityForResult(intent, LOCATION_CODE);
                break;
            }
            case R.id.work_day_tv: {
                // The lists arrive asynchronously, so a tap before request 0 or 2 answers shows
                // the no-data toast instead of an empty picker.
                if (Utils.listIsEmpty(weekList)) {
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    return;
                }
                Intent intent = new Intent(context, SelectWorkDayListActivity.class);
                intent.putExtra("workDayList", (Serializable) saveAttendanceModel.getWorkDayList());
                intent.putExtra("weekList", (Serializable) weekList);
                startActivityForResult(intent, WORK_DAY_CODE);
                break;
            }
            case R.id.holiday_tv: {
                // Edit mode also passes the group id, and every mode passes the current holiday
                // state so the calendar can restore it.
                Intent intent = new Intent(context, SelectHolidayCalActivity.class);
                if (module == 1) {
                    intent.putExtra("attendanceId", saveAttendanceModel.getAttendanceId());
                }
                intent.putExtra("selectYearMonthStrList", (Serializable) selectYearMonthStrList);
                intent.putExtra("holidayList", (Serializable) saveAttendanceModel.getHolidayList());
                intent.putExtra("originHolidayList", (Serializable) originHolidayList);
                startActivityForResult(intent, HOILDAY_CODE);
                break;
            }
            // Clears the range and member lists so that appointees chosen earlier are not saved
            // with an all-persons group.
            case R.id.all_person_tv: {
                selectLable(allPersonTv, 0, true, 0);
                selectPersonTv.setVisibility(View.GONE);
                saveAttendanceModel.setAttenType("0");
                saveAttendanceModel.setSetRange("");
                saveAttendanceModel.setAttenUserIdList(null);
                saveAttendanceModel.setAttenUserModelList(null);
                break;
            }
            // Switching to appointed persons discards any earlier member selection and blanks the
            // count until new members are picked.
            case R.id.appoint_person_tv: {
                selectLable(appointPersonTv, 2, true, 0);
                selectPersonTv.setVisibility(View.VISIBLE);
                saveAttendanceModel.setAttenType("1");
                saveAttendanceModel.setAttenUserIdList(null);
                saveAttendanceModel.setAttenUserModelList(null);
                selectPersonTv.setText("");
                break;
            }
            // Switching to fixed scheduling wipes every time field in the draft, so the scheduling
            // picker must be filled in again.
            case R.id.fixed_type_tv: {
                selectLable(fixedTypeTv, 0, true, 1);
                Utils.setTextDrawableRightSizeRight(context, selectTypeTv);
                selectTypeTv.setText("");
                typeDescribeTv.setText("");
                typeDescribeTv.setVisibility(View.GONE);
                saveAttendanceModel.setSchedulingMethond("0");
                saveAttendanceModel.setWorkTimeLong("");
                saveAttendanceModel.setMorningTime("");
                saveAttendanceModel.setNightTime("");
                saveAttendanceModel.setIsOpeneNoonBreak("");
                saveAttendanceModel.setStartNoonBreakTime("");
                saveAttendanceModel.setEndNoonBreakTime("");
                saveAttendanceModel.setElasticMinute("");
                break;
            }
            // Same reset as for fixed scheduling, but with method "1".
            case R.id.elastic_type_tv: {
                selectLable(elasticTypeTv, 2, true, 1);
                Utils.setTextDrawableRightSizeRight(context, selectTypeTv);
                selectTypeTv.setText("");
                typeDescribeTv.setText("");
                typeDescribeTv.setVisibility(View.GONE);
                saveAttendanceModel.setSchedulingMethond("1");
                saveAttendanceModel.setMorningTime("");
                saveAttendanceModel.setNightTime("");
                saveAttendanceModel.setIsOpeneNoonBreak("");
                saveAttendanceModel.setStartNoonBreakTime("");
                saveAttendanceModel.setEndNoonBreakTime("");
                saveAttendanceModel.setElasticMinute("");
                saveAttendanceModel.setWorkTimeLong("");
                break;
            }
            // Started without a request code, so the chosen members return through onNewIntent
            // rather than onActivityResult.
            case R.id.select_person_tv: {
                Intent intent = new Intent(context, AttendanceUserActivity.class);
                intent.putExtra("selectUserModelList", (Serializable) saveAttendanceModel.getAttenUserModelList());
                startActivity(intent);
                break;
            }
            case R.id.max_distance_tv: {
                if (Utils.listIsEmpty(distanceList)) {
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    return;
                }
                Intent intent = new Intent(context, SelectDistanceListActivity.class);
                intent.putExtra("maxDistance", saveAttendanceModel.getMaxDistance());
                intent.putExtra("distanceList", (Serializable) distanceList);
                startActivityForResult(intent, RANGE_CODE);
                break;
            }
            case R.id.select_type_tv: {
                // Method "2" can only come from a stored model, and updateView hides the arrow for
                // it. This tap then does nothing.
                if (saveAttendanceModel.getSchedulingMethond().equals("2")) {
                    return;
                }
                Intent intent = new Intent(context, SelectSchedulingWayActivity.class);
                intent.putExtra("elasticMinuteList", (Serializable) elasticMinuteList);
                intent.putExtra("schedulingMethond", saveAttendanceModel.getSchedulingMethond());
                intent.putExtra("startWorkTime", saveAttendanceModel.getMorningTime());
                intent.putExtra("endWorkTime", saveAttendanceModel.getNightTime());
                intent.putExtra("isOpenNoonBreak", saveAttendanceModel.getIsOpeneNoonBreak());
                intent.putExtra("startNoonBreakTime", saveAttendanceModel.getStartNoonBreakTime());
                intent.putExtra("endNoonBreakTime", saveAttendanceModel.getEndNoonBreakTime());
                intent.putExtra("elasticTime", saveAttendanceModel.getElasticMinute());
                intent.putExtra("timeLong", saveAttendanceModel.getWorkTimeLong());
                startActivityForResult(intent, SCHEDULING_WAY_CODE);
                break;
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the draft and labels unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WORK_DAY_CODE) {
                List<ShowModel> selectModelList = (List<ShowModel>) data.getSerializableExtra("selectModelList");
                // An empty selection is ignored and the previous work days stay in place.
                if (!Utils.listIsEmpty(selectModelList)) {
                    workDayTv.setText(Utils.objectListToString(selectModelList, ","));
                    saveAttendanceModel.setWorkDayList(Utils.objectListToStrList(selectModelList));
                    saveAttendanceModel.setWorkDayModelList(selectModelList);
                }
            }
            // The calendar returns the full chosen list plus a separate list of holidays to
            // delete. Both go into the draft for the next save.
            if (requestCode == HOILDAY_CODE) {
                List<String> holidayList = (List<String>) data.getSerializableExtra("holidayList");
                List<String> deleteHolidayList = (List<String>) data.getSerializableExtra("deleteHolidayList");
                selectYearMonthStrList = (List<String>) data.getSerializableExtra("selectYearMonthStrList");
                originHolidayList = (List<String>) data.getSerializableExtra("originHolidayList");
                saveAttendanceModel.setHolidayList(holidayList);
                saveAttendanceModel.setDeleteHolidayList(deleteHolidayList);
            }
            // Coordinates are stored as strings, as the geocoder path also does. initMapData then
            // redraws the marker at the new point.
            if (requestCode == LOCATION_CODE) {
                LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("locationInfo");
                saveAttendanceModel.setLongitude(locationInfo.getLongitude() + "");
                saveAttendanceModel.setLatitude(locationInfo.getLatitude() + "");
                saveAttendanceModel.setAddress(locationInfo.getName());
                saveAttendanceModel.setAddressDetail(locationInfo.getAddr());
                initMapData();
            }
            if (requestCode == RANGE_CODE) {
                ShowModel showModel = (ShowModel) data.getSerializableExtra("selectModel");
                maxDistanceTv.setText(showModel.getShowName());
                // The draft keeps the option id while the label shows its display name.
                saveAttendanceModel.setMaxDistance(showModel.getId());
            }
            // Builds the summary from the returned values. Fixed mode shows "start-end" and
            // elastic mode shows "<timeLong>小时". A noon-break flag of "0" adds the break range.
            // For example, fixed mode with 09:00 to 18:00, flag "0" and a break of 12:00 to 13:00
            // gives "午休12:00-13:00，弹性" followed by the elastic name.
            if (requestCode == SCHEDULING_WAY_CODE) {
                String startWorkTime = data.getStringExtra("startWorkTime");
                String endWorkTime = data.getStringExtra("endWorkTime");
                String isOpenNoonBreak = data.getStringExtra("isOpenNoonBreak");
                String startNoonBreakTime = data.getStringExtra("startNoonBreakTime");
                String endNoonBreakTime = data.getStringExtra("endNoonBreakTime");
                String elasticTime = data.getStringExtra("elasticTime");
                String elasticTimeName = data.getStringExtra("elasticTimeName");
                String timeLong = data.getStringExtra("timeLong");
                if (saveAttendanceModel.getSchedulingMethond().equals("0")) {
                    selectTypeTv.setText(startWorkTime + "-" + endWorkTime);
                }
                if (saveAttendanceModel.getSchedulingMethond().equals("1")) {
                    selectTypeTv.setText(timeLong + "小时");
                }
                if (isOpenNoonBreak.equals("0")) {
                    if (saveAttendanceModel.getSchedulingMethond().equals("0")) {
                        String str = "午休" + startNoonBreakTime + "-" + endNoonBreakTime + "，弹性" + elasticTimeName;
                        typeDescribeTv.setText(str);
                    }
                    if (saveAttendanceModel.getSchedulingMethond().equals("1")) {
                        String str = "午休" + startNoonBreakTime + "-" + endNoonBreakTime;
                        typeDescribeTv.setText(str);
                    }
                } else {
                    if (saveAttendanceModel.getSchedulingMethond().equals("0")) {
                        String str = "弹性" + elasticTimeName;
                        typeDescribeTv.setText(str);
                    }
                    if (saveAttendanceModel.getSchedulingMethond().equals("1")) {
                        String str = "";
                        typeDescribeTv.setText(str);
                    }
                }
                // Shown first, then hidden again when the text is empty. For example, elastic mode
                // without a noon break produces "".
                typeDescribeTv.setVisibility(View.VISIBLE);
                String str = typeDescribeTv.getText().toString().trim();
                if (str.equals("")) {
                    typeDescribeTv.setVisibility(View.GONE);
                }
                // The draft is written after the labels, replacing every time field with what the
                // picker returned.
                saveAttendanceModel.setMorningTime(startWorkTime);
                saveAttendanceModel.setNightTime(endWorkTime);
                saveAttendanceModel.setIsOpeneNoonBreak(isOpenNoonBreak);
                saveAttendanceModel.setStartNoonBreakTime(startNoonBreakTime);
                saveAttendanceModel.setEndNoonBreakTime(endNoonBreakTime);
                saveAttendanceModel.setElasticMinute(elasticTime);
                saveAttendanceModel.setWorkTimeLong(timeLong);
            }
        }
    }

    /**
     * Receives the member picker's result. The name list is written to the label first but is
     * immediately overwritten by the count, so only "共N人" shows. For example, three ids give
     * "共3人".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<String> userIdList = (List<String>) intent.getSerializableExtra("userIdList");
        List<String> userNameList = (List<String>) intent.getSerializableExtra("userNameList");
        List selectUserModelList = (List) intent.getSerializableExtra("selectUserModelList");
        String setRange = intent.getStringExtra("setRange");
        selectPersonTv.setText(Utils.listToString(userNameList, ","));
        saveAttendanceModel.setSetRange(setRange);
        saveAttendanceModel.setAttenUserIdList(userIdList);
        saveAttendanceModel.setAttenUserModelList(selectUserModelList);
        selectPersonTv.setText("共" + userIdList.size() + "人");
    }

    /**
     * Mirrors a server-loaded draft into every widget. Request 2 assigns the option lists before
     * calling this, so the id-to-name lookups below see them.
     */
    private void updateView() {
        if (saveAttendanceModel != null) {
            initMapData();
            attendanceNameEt.setText(saveAttendanceModel.getAttendanceName());
            // The distance label is found by matching the stored id against distanceList. With no
            // match the label keeps its previous text.
            for (ShowModel showModel : distanceList) {
                if (showModel.getId().equals(saveAttendanceModel.getMaxDistance())) {
                    maxDistanceTv.setText(showModel.getShowName());
                }
            }
            // selectLable switches the person segment. Its early return makes re-selecting the
            // default all-persons label a no-op.
            if (saveAttendanceModel.getAttenType().equals("0")) {
                selectLable(allPersonTv, 0, true, 0);
                selectPersonTv.setVisibility(View.GONE);
            }
            if (saveAttendanceModel.getAttenType().equals("1")) {
                selectLable(appointPersonTv, 2, true, 0);
                selectPersonTv.setVisibility(View.VISIBLE);
            }
            // The member count is set even when the label is hidden for all-persons groups.
            selectPersonTv.setText("共" + saveAttendanceModel.getAttenUserIdList().size() + "人");
            workDayTv.setText(Utils.objectListToString(saveAttendanceModel.getWorkDayModelList(), ","));
            String elasticName = "";
            // Resolves the elastic-minute id to its display name. With no match the name stays ""
            // and the summary ends in "弹性".
            for (ShowModel showModel : elasticMinuteList) {
                if (showModel.getId().equals(saveAttendanceModel.getElasticMinute())) {
                    elasticName = showModel.getShowName();
                }
            }
            if (saveAttendanceModel.getSchedulingMethond().equals("0")) {
                selectLable(fixedTypeTv, 0, true, 1);
                Utils.setTextDrawableRightSizeRight(context, selectTypeTv);
                String str = saveAttendanceModel.getMorningTime() + "-" + saveAttendanceModel.getNightTime();
                selectTypeTv.setText(str);
                if (saveAttendanceModel.getIsOpeneNoonBreak().equals("0")) {
                    str = "午休" + saveAttendanceModel.getStartNoonBreakTime() + "-" + saveAttendanceModel.getEndNoonBreakTime() + "，弹性" + elasticName;
                    typeDescribeTv.setText(str);
                } else {
                    str = "弹性" + elasticName;
                    typeDescribeTv.setText(str);
                }
            }
            if (saveAttendanceModel.getSchedulingMethond().equals("1")) {
                selectLable(elasticTypeTv, 2, true, 1);
                Utils.setTextDrawableRightSizeRight(context, selectTypeTv);
                String str = saveAttendanceModel.getWorkTimeLong() + "小时";
                selectTypeTv.setText(str);
                if (saveAttendanceModel.getIsOpeneNoonBreak().equals("0")) {
                    str = "午休" + saveAttendanceModel.getStartNoonBreakTime() + "-" + saveAttendanceModel.getEndNoonBreakTime();
                    typeDescribeTv.setText(str);
                } else {
                    str = "";
                    typeDescribeTv.setText(str);
                }
            }
            // Method "2" highlights the elastic segment but hides the picker arrow. Together with
            // the guard in onClick, this locks the scheduling for such groups.
            if (saveAttendanceModel.getSchedulingMethond().equals("2")) {
                selectLable(elasticTypeTv, 2, true, 1);
                Utils.setTextDrawableGone(selectTypeTv);
            }
            // Hides the description whenever the branches above left it blank.
            if (typeDescribeTv.getText().toString().trim().equals("")) {
                typeDescribeTv.setVisibility(View.GONE);
            } else {
                typeDescribeTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the map into a fixed preview at zoom 18 with all gestures off. It moves only through
     * animateMapStatus in initMapData. If the view's second child is an ImageView or ZoomControls,
     * that overlay is hidden.
     */
    private void initMap() {
        mBaiduMap = bmapView.getMap();
        View child = bmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        bmapView.showZoomControls(false);
        bmapView.showScaleControl(false);
        TextureMapView.setMapCustomEnable(false);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(false);
        // Only create mode sets up the location client and geocoder. Edit mode takes its position
        // from the stored model.
        if (module == 0) {
            mBaiduMap.setMyLocationEnabled(true);              //开启定位图层
            mLocClient = new LocationClient(context);           //声明LocationClient类

            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);                        //开启gps
            option.setCoorType("bd09ll");                   //设置坐标类型
            // A scan span of 0 asks for a single fix rather than periodic updates.
            option.setScanSpan(0);                  //设置扫描间隔（毫秒）
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            MyLocationListener myListener = new MyLocationListener();
            mLocClient.registerLocationListener(myListener);
        }
    }

    /**
     * Ignores any callback after the map view is gone and any fix that is not a GPS, network or
     * offline result. An accepted fix is stored and reverse-geocoded.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || bmapView == null) {
                return;
            }
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                return;
            }
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();

            currentLatLng = new LatLng(latitude, longitude);
            searchPoi();
        }
    }

    /**
     * Relies on mSearch and currentLatLng, which exist only in create mode after a fix has
     * arrived.
     */
    public void searchPoi() {
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(currentLatLng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Errors and null results are dropped without changing anything. The first nearby POI is
     * preferred and supplies its own coordinates, name and address. Without a POI, the result's
     * location, semantic description and address are used instead.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                PoiInfo poiInfo = result.getPoiList().get(0);
                saveAttendanceModel.setLongitude(poiInfo.location.longitude + "");
                saveAttendanceModel.setLatitude(poiInfo.location.latitude + "");
                saveAttendanceModel.setAddress(poiInfo.name);
                saveAttendanceModel.setAddressDetail(poiInfo.address);
            } else {
                saveAttendanceModel.setLongitude(result.getLocation().longitude + "");
                saveAttendanceModel.setLatitude(result.getLocation().latitude + "");
                saveAttendanceModel.setAddress(result.getSematicDescription());
                saveAttendanceModel.setAddressDetail(result.getAddress());

            }
            initMapData();
        }
    }

    /**
     * Both null checks matter because asynchronous callbacks can arrive before the draft exists or
     * after the views are gone. Clearing the overlays first keeps exactly one marker on the map.
     */
    private void initMapData() {
        if (locationTv != null && saveAttendanceModel != null) {
            locationTv.setText(saveAttendanceModel.getAddress());

            mBaiduMap.clear();
            // Converts the string coordinates stored in the draft back into numbers for the marker
            // position.
            double latitude = Utils.stringToDouble(saveAttendanceModel.getLatitude());
            double longitude = Utils.stringToDouble(saveAttendanceModel.getLongitude());
            LatLng point = new LatLng(latitude, longitude);

            //构建BitmapDescriptor
            View view3 = LayoutInflater.from(this).inflate(R.layout.view_location_dingwei, null);
            BitmapDescriptor mCurrentMarker3 = BitmapDescriptorFactory.fromView(view3);

            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions markerOption = new MarkerOptions()
                    .position(point)
                    .icon(mCurrentMarker3)
                    .perspective(true);

            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(markerOption);

            // Re-centres the preview on the marker, because gestures are disabled and the user
            // cannot pan.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * The map view needs its host's resume, pause and destroy calls forwarded to it.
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
        // Also releases the geocoder, which exists only in create mode, hence the null check.
        super.onDestroy();
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * Handles four requests: 0 loads option lists, 1 saves a new group, 2 loads lists plus the
     * stored group for editing, and 4 updates a group. Each reply counts as a success only when
     * "code" is "1"; any other code is ignored without feedback.
     */
    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);
        if (requestCode == 0) {
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_INIT_URL, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject object0 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            // Each list is replaced only when the reply carries a non-empty value
                            // for it. Otherwise the previous list stays.
                            if (!Utils.jsonElementIsEmpty(object0.get("weekList"))) {
                                String json = object0.get("weekList").toString();
                                weekList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("rangeList"))) {
                                String json = object0.get("rangeList").toString();
                                rangeList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("distanceList"))) {
                                String json = object0.get("distanceList").toString();
                                distanceList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("elasticMinuteList"))) {
                                String json = object0.get("elasticMinuteList").toString();
                                elasticMinuteList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 1) {
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        // Sets the shared refresh flag before closing, so a screen that reads
                        // Constant.attendanceSettingRefreshFlag can reload.
                        Constant.attendanceSettingRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 2) {
            // Sends the id taken from the intent in initViews.
            paramsMap.put("attendanceId", attendanceId);
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject object0 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(object0.get("weekList"))) {
                                String json = object0.get("weekList").toString();
                                weekList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("rangeList"))) {
                                String json = object0.get("rangeList").toString();
                                rangeList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("distanceList"))) {
                                String json = object0.get("distanceList").toString();
                                distanceList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(object0.get("elasticMinuteList"))) {
                                String json = object0.get("elasticMinuteList").toString();
                                elasticMinuteList = GsonUtils.jsonToArrayList(json, ShowModel.class);
                            }
                            // The stored model replaces the draft entirely, including the defaults
                            // set in initViews.
                            if (!Utils.jsonElementIsEmpty(object0.get("attendanceModel"))) {
                                String json = object0.get("attendanceModel").toString();
                                saveAttendanceModel = GsonUtils.stringToObject(json, AttendanceModel.class);
                            }
                            // Runs only when "data" is present, after all lists are assigned, so
                            // updateView's name lookups can find their matches.
                            updateView();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        // The update reply is treated like the save reply: on code "1" it sets the refresh flag
        // and finishes.
        if (requestCode == 4) {
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        Constant.attendanceSettingRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
