/*
 * Form screen that creates a schedule entry or edits an existing one. initViews builds the content
 * input, fills the date and time views with the current moment and resets the shared reminder
 * flags. In edit mode (moduleFlag 1) it loads the entry with httpRequest(1) and fills the form
 * through updateView. The reminder comes back from RemindTypeSelectListActivity through
 * onActivityResult. doSave checks the input, writes it into the inherited jsonStrMap and sends
 * httpRequest(0) to create or httpRequest(2) to update. A successful save sets
 * Constant.scheduleManageRefreshFlag and closes the screen.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.TimeUnitEnum;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithVoiceLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.Date;

public class ScheduleAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.schedule_content_layout)
    LinearLayout scheduleContentLayout;
    @BindView(R.id.start_date_tv)
    TextView startDateTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.start_date_layout)
    LinearLayout startDateLayout;
    @BindView(R.id.end_date_tv)
    TextView endDateTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.end_date_layout)
    LinearLayout endDateLayout;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.remind_tv)
    TextView remindTv;

    /**
     * Content input built in code and added to scheduleContentLayout; doSave reads the schedule
     * content from it.
     */
    private EditTextWithVoiceLinearLayout editTextWithVoiceLinearLayout;
    /**
     * Created on the first tap and reused after that.
     */
    private TimePickerView startDatePicker;
    private TimePickerView endDatePicker;

    /**
     * Entry loaded from the server in edit mode; it is null until that request returns with data.
     */
    private ScheduleManagementModel scheduleManagementModel;

    //0是新增   1是修改
    private int moduleFlag = 0;

    /**
     * Id of the entry being edited, taken from the model passed in. httpRequest(1) sends nothing
     * while it is null, and doSave adds it to update requests.
     */
    private String scheduleManagementId;

    /**
     * Reminder option that saving requires. Either the selection screen's result sets it or
     * updateView rebuilds it from the loaded entry.
     */
    private ShowModel selectModel;

    /**
     * Lets onActivityResult recognise the reply from RemindTypeSelectListActivity.
     */
    private int REQUEST_CODE = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout, and initViews relies on them.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("新建");
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");

        editTextWithVoiceLinearLayout = new EditTextWithVoiceLinearLayout(context);
        editTextWithVoiceLinearLayout.setKeyName("日程内容");
        editTextWithVoiceLinearLayout.setValueHintName("请输入日程内容(必填)");
        scheduleContentLayout.addView(editTextWithVoiceLinearLayout);

        // The formatted text has a single space between date and time, so split(" ")[0] goes to
        // the date view and [1], e.g. "09:30", to the time view.
        String nowTime = Utils.getTime(new Date(), "yyyy年MM月dd HH:mm");
        startDateTv.setText(nowTime.split(" ")[0]);
        startTimeTv.setText(nowTime.split(" ")[1]);
        endDateTv.setText(nowTime.split(" ")[0]);
        endTimeTv.setText(nowTime.split(" ")[1]);

        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        remindTv.setOnClickListener(this);

        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);

        if (getIntent().getSerializableExtra("selectScheduleManagementModel") != null) {
            scheduleManagementId = ((ScheduleManagementModel) getIntent().getSerializableExtra("selectScheduleManagementModel")).getScheduleManagementId();
        }

        // A date passed by the caller replaces only the date parts, and the time views keep the
        // current time. The joined text is parsed as "yyyy-MM-dd HH:mm", so the date must come in
        // "yyyy-MM-dd" form.
        if (getIntent().getStringExtra("selectDateStr") != null) {
            String selectDateStr = getIntent().getStringExtra("selectDateStr");
            String startDateAndTime = selectDateStr + " " + startTimeTv.getText().toString().trim();
            startDateAndTime = Utils.getTime(startDateAndTime, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm");

            String endDateAndTime = selectDateStr + " " + endTimeTv.getText().toString().trim();
            endDateAndTime = Utils.getTime(endDateAndTime, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm");
            startDateTv.setText(startDateAndTime.split(" ")[0]);
            endDateTv.setText(endDateAndTime.split(" ")[0]);
        }

        // Every shared reminder flag is cleared so the selection screen opens with nothing
        // checked, unless updateView later marks the loaded entry's option.
        for (ShowModel showModel : MyApp.remindTypeList) {
            showModel.isSelect = false;
        }

        // In edit mode the title changes and the stored entry is fetched; the form keeps the
        // defaults above until that reply arrives.
        if (moduleFlag == 1) {
            titleBarNameTv.setText("修改");
            httpRequest(1);
        }
    }

    @Override
    public void onRightTvClick() {
        doSave();
    }


    private void showStartDateOp() {
        // The starting date is read from the views only when the picker is first built; later taps
        // show the same picker.
        if (startDatePicker == null) {
            String date = startDateTv.getText().toString().trim() + " " + startTimeTv.getText().toString().trim();
            // Display text is rewritten into "yyyy-MM-dd HH:mm" so stringToCalendar can parse it
            // with that pattern.
            String nowTimeStr = Utils.dateStrFormat(date, "yyyy-MM-dd HH:mm");

            startDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The chosen date is written back in the display pattern and split into the
                    // date and time views, as in initViews.
                    String time = Utils.getTime(date, "yyyy年MM月dd HH:mm");
                    startDateTv.setText(time.split(" ")[0]);
                    startTimeTv.setText(time.split(" ")[1]);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Utils.stringToCalendar(nowTimeStr, "yyyy-MM-dd HH:mm"))
                    .build();
        }
        startDatePicker.show();
    }


    private void showEndDateOp() {
        // Mirrors showStartDateOp for the end date and time views.
        if (endDatePicker == null) {
            String date = endDateTv.getText().toString().trim() + " " + endTimeTv.getText().toString().trim();
            String nowTimeStr = Utils.dateStrFormat(date, "yyyy-MM-dd HH:mm");

            endDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = Utils.getTime(date, "yyyy年MM月dd HH:mm");
                    endDateTv.setText(time.split(" ")[0]);
                    endTimeTv.setText(time.split(" ")[1]);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Utils.stringToCalendar(nowTimeStr, "yyyy-MM-dd HH:mm"))
                    .build();
        }
        endDatePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_layout:
                showStartDateOp();
                break;
            case R.id.end_date_layout:
                showEndDateOp();
                break;
            case R.id.remind_tv:
                // The chosen option returns through onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(context, RemindTypeSelectListActivity.class), REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave selectModel and the label unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            selectModel = (ShowModel) data.getSerializableExtra("selectModel");
            remindTv.setText(selectModel.getShowName());
        }
    }

    private void doSave() {
        String content = editTextWithVoiceLinearLayout.getValueTextStr();
        String startDate = startDateTv.getText().toString().trim() + " " + startTimeTv.getText().toString().trim();
        String endDate = endDateTv.getText().toString().trim() + " " + endTimeTv.getText().toString().trim();
        String remark = remarkEt.getText().toString().trim();

        // Checks run in order: empty content stops the save first, then a missing reminder.
        if (Utils.stringIsEmpty(content)) {
            CustomToast.INSTANCE.showToast(context, "请输入日程内容");
            return;
        }

        if (selectModel == null) {
            CustomToast.INSTANCE.showToast(context, "请选择提醒");
            return;
        }

        // The option's show value and id are sent as "value" and "unit", the same pair updateView
        // reads back when editing.
        String value = selectModel.getShowValue();
        String unit = selectModel.getId();

        jsonStrMap.put("remark", remark);
        jsonStrMap.put("content", content);
        // Dates are sent in "yyyy-MM-dd HH:mm", the pattern that updateView parses on load.
        jsonStrMap.put("startTime", Utils.dateStrFormat(startDate, "yyyy-MM-dd HH:mm"));
        jsonStrMap.put("endTime", Utils.dateStrFormat(endDate, "yyyy-MM-dd HH:mm"));
        jsonStrMap.put("value", value);
        jsonStrMap.put("unit", unit);

        // Flag 0 creates an entry; any other flag updates and also sends the edited entry's id.
        if (moduleFlag == 0) {
            httpRequest(0);
        } else {
            jsonStrMap.put("scheduleManagementId", scheduleManagementId);
            httpRequest(2);
        }
    }

    private void updateView() {
        // Runs after the load request; without a loaded model the form keeps what initViews set.
        if (scheduleManagementModel == null)
            return;

        editTextWithVoiceLinearLayout.setValueName(scheduleManagementModel.getContent());
        remarkEt.setText(scheduleManagementModel.getRemark());

        // Server times arrive as "yyyy-MM-dd HH:mm" and are turned into the display pattern before
        // they are split into the date and time views.
        String startTime = Utils.getTime(scheduleManagementModel.getStartTime(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm");
        String endTime = Utils.getTime(scheduleManagementModel.getEndTime(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm");

        startDateTv.setText(startTime.split(" ")[0]);
        startTimeTv.setText(startTime.split(" ")[1]);
        endDateTv.setText(endTime.split(" ")[0]);
        endTimeTv.setText(endTime.split(" ")[1]);

        String unit = scheduleManagementModel.getUnit();

        // The NULL unit shows only its message. Each other listed unit shows the value followed by
        // that unit's message, e.g. value 5 with MIN shows "5" then the MIN message. A code not
        // listed here leaves the label unchanged.
        if (unit.equals(TimeUnitEnum.NULL.getCode())){
            remindTv.setText(TimeUnitEnum.NULL.getMessage());
        }else if (unit.equals(TimeUnitEnum.MIN.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.MIN.getMessage());
        }else if (unit.equals(TimeUnitEnum.HOUR.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.HOUR.getMessage());
        }else if (unit.equals(TimeUnitEnum.DAY.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.DAY.getMessage());
        }else if (unit.equals(TimeUnitEnum.WEEK.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.WEEK.getMessage());
        }else if (unit.equals(TimeUnitEnum.MONTH.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.MONTH.getMessage());
        }else if (unit.equals(TimeUnitEnum.YEAR.getCode())){
            remindTv.setText(scheduleManagementModel.getValue() + TimeUnitEnum.YEAR.getMessage());
        }

        // Rebuilt from the loaded entry, so doSave passes the reminder check without the selection
        // screen being reopened.
        selectModel = new ShowModel();
        selectModel.setId(scheduleManagementModel.getUnit());
        selectModel.setShowName(remindTv.getText().toString().trim());
        selectModel.setShowValue(scheduleManagementModel.getValue());

        // Only the shared entry whose id and show value both match is marked, so
        // RemindTypeSelectListActivity opens with it checked.
        for (ShowModel showModel : MyApp.remindTypeList) {
            showModel.setSelect(false);
            if (showModel.getId().equals(selectModel.getId()) && showModel.getShowValue().equals(selectModel.getShowValue())){
                showModel.setSelect(true);
            }
        }
    }

    @Override
    public void httpRequest(int flag) {
        // The base call runs before the request for this flag.
        super.httpRequest(flag);
        if (flag == 0) {
            // The whole form map is sent as one JSON string in the "jsonStr" parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);

                    String code = jsonObject.get("code").getAsString();
                    // Only code "1" counts as success. The optional message is shown, the refresh
                    // flag is set and the screen closes; any other code leaves the user on the
                    // form.
                    if (code.equals("1")) {

                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        Constant.scheduleManageRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }

        if (flag == 1) {
            // Without an id no load request is sent.
            if (scheduleManagementId == null) return;

            paramsMap.put("scheduleManagementId", scheduleManagementId);

            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    String resultCode = jsonObject.get("code").getAsString();
                    // An empty data element ends here and leaves the form untouched.
                    if (Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        return;
                    }
                    JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                    // When the data has no model key, scheduleManagementModel keeps its previous
                    // value, so updateView returns early if nothing was loaded before.
                    if (dataJsonObject.get("scheduleManagementModel") != null) {
                        String json = dataJsonObject.get("scheduleManagementModel").toString();
                        scheduleManagementModel = GsonUtils.stringToObject(json, ScheduleManagementModel.class);
                    }

                    updateView();
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }

        if (flag == 2) {
            // Same parameter as the create path; doSave has already added the entry id to
            // jsonStrMap.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);

                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {

                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        Constant.scheduleManageRefreshFlag = true;
                        //关闭明细界面
                        if (ScheduleDetailActivity.getIntance() != null) {
                            ScheduleDetailActivity.getIntance().finish();
                        }

                        finish();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_manage_add;
    }


    @Override
    public void onRightIvClick() {
    }

}
