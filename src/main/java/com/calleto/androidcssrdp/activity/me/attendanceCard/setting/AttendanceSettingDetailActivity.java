/*
 * Shows one attendance rule's details without editing: initViews takes the attendance id from the
 * "selectAttendanceModel" intent extra and sends request 0. That request's success callback stores
 * the returned model and id/label lookup lists in fields, then calls updateView to fill the bound
 * text views. onClick does nothing until that model has arrived; after that it opens the employee
 * list or the holiday calendar for the rule. The @BindView fields are filled by ButterKnife.bind
 * in onCreate through the generated binding class.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AttendanceModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤设置详情页
 */

public class AttendanceSettingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the id is kept from the passed-in model; it is the sole parameter this screen adds to
     * the detail request.
     */
    private String attendanceId;
    /**
     * Full model parsed from the server response; null until request 0 succeeds, so onClick and
     * updateView do nothing before then.
     */
    private AttendanceModel saveAttendanceModel;

    private List<ShowModel> weekList = new ArrayList<>(); //从服务端获取
    /**
     * Id/label pairs: updateView turns the model's maxDistance id into its shown label by
     * searching this list.
     */
    private List<ShowModel> distanceList = new ArrayList<>(); //从服务端获取
    private List<ShowModel> rangeList = new ArrayList<>(); //从服务端获取
    /**
     * Id/label pairs used the same way to turn the model's elasticMinute id into text for the
     * description.
     */
    private List<ShowModel> elasticMinuteList = new ArrayList<>(); //从服务端获取
    private Serializable selectYearMonthStrList = new ArrayList<>();


    @BindView(R.id.attendance_name_tv)
    TextView attendanceNameTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.max_distance_tv)
    TextView maxDistanceTv;
    @BindView(R.id.person_type_tv)
    TextView personTypeTv;
    @BindView(R.id.person_num_tv)
    TextView personNumTv;
    @BindView(R.id.work_day_tv)
    TextView workDayTv;
    @BindView(R.id.holiday_tv)
    TextView holidayTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.select_type_tv)
    TextView selectTypeTv;
    @BindView(R.id.type_describe_tv)
    TextView typeDescribeTv;


    @Override
    public void initViews() {
        titleBarNameTv.setText("考勤详情");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        personNumTv.setOnClickListener(this);
        workDayTv.setOnClickListener(this);
        holidayTv.setOnClickListener(this);
        //设置字段的背景颜色
        GradientDrawable personTypeDrawable = (GradientDrawable) personTypeTv.getBackground();
        // Both labels are tinted with the theme colour string; the casts require the backgrounds
        // to be GradientDrawable shapes.
        personTypeDrawable.setColor(Color.parseColor(Constant.theme.themeColor));

        GradientDrawable typeDrawable = (GradientDrawable) typeTv.getBackground();
        typeDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        // Hidden until updateView knows whether any description text exists.
        typeDescribeTv.setVisibility(View.GONE);

        //获取考勤模型
        AttendanceModel attendanceModel = (AttendanceModel) getIntent().getSerializableExtra("selectAttendanceModel");
        // Every displayed value comes from the fresh server copy fetched with this id, not from
        // the passed model.
        attendanceId = attendanceModel.getAttendanceId();
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_setting_detail;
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
    public void onClick(View v) {
        // Clicks before the detail response arrives are ignored, since both targets read data from
        // the loaded model.
        if (saveAttendanceModel == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.person_num_tv: //点击员工
                Intent intent0 = new Intent(context, AttendanceUserDetailListActivity.class);
                // The user list is cast to Serializable so it can travel as an intent extra.
                intent0.putExtra("attenUserModelList", (Serializable) saveAttendanceModel.getAttenUserModelList());
                startActivity(intent0);
                break;

            case R.id.holiday_tv: //点击节假日
                Intent intent1 = new Intent(context, SelectHolidayCalActivity.class);
                intent1.putExtra("attendanceId", saveAttendanceModel.getAttendanceId());
                intent1.putExtra("module", 3);
                startActivity(intent1);

                break;
        }
    }

    //更新视图
    private void updateView() {
        if (saveAttendanceModel != null) {
            attendanceNameTv.setText(saveAttendanceModel.getAttendanceName());
            locationTv.setText(saveAttendanceModel.getAddress());

            // Every entry is scanned, so if several ids match, the last one wins; if none match,
            // the view keeps its previous text.
            for (ShowModel model : distanceList) {
                if (model.getId().equals(saveAttendanceModel.getMaxDistance())) {
                    maxDistanceTv.setText(model.getShowName());
                }
            }

            // An attenType other than "0" or "1" leaves this label unchanged.
            if (saveAttendanceModel.getAttenType().equals("0")) {
                personTypeTv.setText("全公司");
            }
            if (saveAttendanceModel.getAttenType().equals("1")) {
                personTypeTv.setText("指定员工");
            }

            // For example, a list of 5 users shows 共5人.
            personNumTv.setText("共" + saveAttendanceModel.getAttenUserModelList().size() + "人");

            workDayTv.setText(Utils.objectListToString(saveAttendanceModel.getWorkDayModelList(), ","));

            String elasticMinuteStr = "";
            // Stays empty when no entry matches, so the description then ends in 弹性 with nothing
            // after it.
            for (ShowModel model : elasticMinuteList) {
                if (model.getId().equals(saveAttendanceModel.getElasticMinute())) {
                    elasticMinuteStr = model.getShowName();
                }
            }

            // Method "0" shows the morning-to-night range, e.g. 09:00 and 18:00 give 09:00-18:00.
            // When the noon-break flag is "0", the description also carries the break range before
            // the elastic text.
            if (saveAttendanceModel.getSchedulingMethond().equals("0")) {
                typeTv.setText("固定");
                selectTypeTv.setText(saveAttendanceModel.getMorningTime() + "-" + saveAttendanceModel.getNightTime());
                if (saveAttendanceModel.getIsOpeneNoonBreak().equals("0")) {
                    typeDescribeTv.setText("午休" + saveAttendanceModel.getStartNoonBreakTime() + "-" + saveAttendanceModel.getEndNoonBreakTime() + "，弹性" + elasticMinuteStr);
                } else {
                    typeDescribeTv.setText("弹性" + elasticMinuteStr);
                }
            }
            // Method "1" shows the work length in hours, e.g. 8 becomes 8小时. The description holds
            // only the noon break, and is empty without one.
            if (saveAttendanceModel.getSchedulingMethond().equals("1")) {
                typeTv.setText("弹性");
                selectTypeTv.setText(saveAttendanceModel.getWorkTimeLong() + "小时");

                if (saveAttendanceModel.getIsOpeneNoonBreak().equals("0")) {
                    typeDescribeTv.setText("午休" + saveAttendanceModel.getStartNoonBreakTime() + "-" + saveAttendanceModel.getEndNoonBreakTime());
                } else {
                    typeDescribeTv.setText("");
                }
            }

            // Method "2" writes no description, so the check below acts on whatever text the view
            // already holds.
            if (saveAttendanceModel.getSchedulingMethond().equals("2")) {
                typeTv.setText("排班");
                selectTypeTv.setVisibility(View.GONE);
            }

            //描述为空时隐藏
            if (typeDescribeTv.getText().toString().trim().equals("")) {
                typeDescribeTv.setVisibility(View.GONE);
            } else {
                typeDescribeTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void httpRequest(int requestId) {
        super.httpRequest(requestId);
        switch (requestId) {
            case 0: //获取数据
                // paramsMap is not declared here; only attendanceId is added to it before posting.
                paramsMap.put("attendanceId", attendanceId);
                HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject json = GsonUtils.structureGson(result);
                        // Only code "1" is handled; any other code, or an empty data element,
                        // leaves the screen as it was.
                        if (json.get("code").getAsString().equals("1")) {
                            if (!Utils.jsonElementIsEmpty(json.get("data"))) {
                                JsonObject jsonData = GsonUtils.structureGson(json.get("data").toString());
                                // Each key is optional: a missing or empty one keeps the field's
                                // previous value, which starts as an empty list or a null model.
                                if (!Utils.jsonElementIsEmpty(jsonData.get("attendanceModel"))) {
                                    String jsonStr = jsonData.get("attendanceModel").toString();
                                    saveAttendanceModel = GsonUtils.stringToObject(jsonStr, AttendanceModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonData.get("weekList"))) {
                                    String jsonStr = jsonData.get("weekList").toString();
                                    weekList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonData.get("rangeList"))) {
                                    String jsonStr = jsonData.get("rangeList").toString();
                                    rangeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonData.get("distanceList"))) {
                                    String jsonStr = jsonData.get("distanceList").toString();
                                    distanceList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonData.get("elasticMinuteList"))) {
                                    String jsonStr = jsonData.get("elasticMinuteList").toString();
                                    elasticMinuteList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                // Runs only after all lists are replaced, because updateView
                                // resolves the distance and elastic-minute labels through them.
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
