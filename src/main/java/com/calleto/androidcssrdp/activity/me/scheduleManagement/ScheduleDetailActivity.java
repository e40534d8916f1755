/*
 * Shows one schedule passed in the start intent at once, then asks the server for the same entry
 * by id and redraws with the answer. A static reference to the live screen lets the edit form
 * close it after saving. That reference is set in initViews and dropped in onDestroy. Failures and
 * a missing id simply leave the passed entry on screen.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;
import com.calleto.androidcssrdp.entity.TimeUnitEnum;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HtmlUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

/**
 * One schedule (extra selectScheduleManagementModel): content, start, end, reminder and remark.
 * The passed entry shows at once and is then read again by id (SCHEDULE_MANAGE_UPDATE_INIT_URL).
 * "修改" opens ScheduleAddActivity in edit mode, which closes this screen after saving
 * (getIntance()).
 */
public class ScheduleDetailActivity extends BaseActivity {
    /**
     * The screen currently open; null before the first initViews and after that screen is
     * destroyed.
     */
    private static ScheduleDetailActivity instance;

    private TextView contentTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView remindTv;
    private TextView remarkTv;

    private ScheduleManagementModel scheduleManagementModel;

    /**
     * Returns null when no detail screen is alive, so callers must check.
     */
    public static ScheduleDetailActivity getIntance() {
        return instance;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public void initViews() {
        instance = this;
        titleBarNameTv.setText("日程详情");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("修改");

        contentTv = findViewById(R.id.content_tv);
        startTimeTv = findViewById(R.id.start_time_tv);
        endTimeTv = findViewById(R.id.end_time_tv);
        remindTv = findViewById(R.id.remind_tv);
        remarkTv = findViewById(R.id.remark_tv);

        // May be null if the extra is missing; updateView, the edit action and the request then
        // all return early.
        scheduleManagementModel = (ScheduleManagementModel) getIntent().getSerializableExtra("selectScheduleManagementModel");
        updateView();
        httpRequest(0);
    }

    private void updateView() {
        if (scheduleManagementModel == null) {
            return;
        }
        // Content may carry HTML, so tags are stripped before display.
        contentTv.setText(HtmlUtils.delHTMLTag(scheduleManagementModel.getContent()));
        startTimeTv.setText(scheduleManagementModel.getStartTime());
        endTimeTv.setText(scheduleManagementModel.getEndTime());
        remarkTv.setText(scheduleManagementModel.getRemark());
        remindTv.setText(remindText(scheduleManagementModel.getValue(), scheduleManagementModel.getUnit()));
    }

    /**
     * "5" with unit "0" gives "5分钟"; no unit gives "无".
     */
    private static String remindText(String value, String unit) {
        if (Utils.stringIsEmpty(unit)) {
            return TimeUnitEnum.NULL.getMessage();
        }
        // The unit is matched against each TimeUnitEnum code. An unknown code falls through to the
        // same text as no unit, and a null value shows the unit text alone.
        for (TimeUnitEnum timeUnit : TimeUnitEnum.values()) {
            if (timeUnit.getCode().equals(unit)) {
                return (value == null ? "" : value) + timeUnit.getMessage();
            }
        }
        return TimeUnitEnum.NULL.getMessage();
    }

    @Override
    public void onRightTvClick() {
        if (scheduleManagementModel == null) {
            return;
        }
        Intent intent = new Intent(context, ScheduleAddActivity.class);
        // moduleFlag 1 marks the form as editing this entry rather than adding one.
        intent.putExtra("moduleFlag", 1);
        intent.putExtra("selectScheduleManagementModel", scheduleManagementModel);
        startActivity(intent);
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // Without an id there is nothing to look up, so the passed entry stays as shown.
            if (scheduleManagementModel == null || scheduleManagementModel.getScheduleManagementId() == null) {
                return;
            }
            paramsMap.put("scheduleManagementId", scheduleManagementModel.getScheduleManagementId());
            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    if (!jsonObject.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        return;
                    }
                    JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                    if (!Utils.jsonElementIsEmpty(dataObject.get("scheduleManagementModel"))) {
                        // The id is saved before the model is replaced, because the returned model
                        // may lack it; restoring it keeps the edit action and later lookups on the
                        // same entry.
                        String id = scheduleManagementModel.getScheduleManagementId();
                        scheduleManagementModel = GsonUtils.stringToObject(
                                dataObject.get("scheduleManagementModel").toString(), ScheduleManagementModel.class);
                        if (scheduleManagementModel.scheduleManagementId == null) {
                            scheduleManagementModel.scheduleManagementId = id;
                        }
                        updateView();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older screen's destroy cannot wipe a newer
        // one's registration.
        if (instance == this) {
            instance = null;
        }
    }
}
