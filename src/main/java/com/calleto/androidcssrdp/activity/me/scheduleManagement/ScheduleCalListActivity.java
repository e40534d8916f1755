/*
 * Shows the user's schedules on a month calendar and lists those of the selected day. Selecting a
 * day inside the loaded month only refilters monthList in memory through showDay. Selecting one in
 * another month posts a request for that whole month, and its success replaces monthList, records
 * loadedYearMonth, redraws the day marks and refilters. Days are compared as zero-padded
 * "yyyy-MM-dd" strings, so plain string order is date order. A shared flag in Constant lets other
 * screens force a reload when this one returns to the front.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.calendarView.CalViewLinearLayout;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My schedule on a calendar. The schedules of the shown month come from SCHEDULE_MANAGE_LIST_URL
 * with the month as startTime/endTime filter; days with a schedule are marked, and the schedules
 * touching the selected day are listed below. A row opens ScheduleDetailActivity; "+" adds a
 * schedule on the selected day (ScheduleAddActivity, selectDateStr), "列表" opens the searchable
 * list. The month reloads when scheduleManageRefreshFlag is raised.
 */
public class ScheduleCalListActivity extends BaseActivity {
    /**
     * Created in code and added to content_layout; it holds the selected date and reports
     * selections and row clicks through the listener.
     */
    private CalViewLinearLayout calViewLinearLayout;

    /** Schedules of the loaded month. */
    private List<ScheduleManagementModel> monthList = new ArrayList<>();
    /** Schedules of the selected day, as listed. */
    private List<ScheduleManagementModel> dayList = new ArrayList<>();
    /** The month ("yyyy-MM") monthList belongs to. */
    private String loadedYearMonth = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_cal_list;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.SCHEDULE.getEnName()));
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("列表");

        calViewLinearLayout = new CalViewLinearLayout(context);
        calViewLinearLayout.setModuleFlag(1);
        calViewLinearLayout.setCalendarSelectListener(new CalViewLinearLayout.CalendarSelectListener() {
            @Override
            public void onCalendarSelectClick(Calendar calendar, boolean flag) {
                // The first selection always fetches, because loadedYearMonth starts empty and no
                // calendar month equals it.
                if (calViewLinearLayout.getYearMonth().equals(loadedYearMonth)) {
                    showDay();
                } else {
                    // The response handler ends with showDay, so the list for this selection fills
                    // once the month arrives.
                    httpRequest(0);
                }
            }

            @Override
            public void onContentClick(int position) {
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                // Position indexes dayList, the very list last handed to setDataList, so rows and
                // entries line up.
                intent.putExtra("selectScheduleManagementModel", dayList.get(position));
                startActivity(intent);
            }

            @Override
            public void onDealClick(String id) {
            }
        });
        LinearLayout contentLayout = findViewById(R.id.content_layout);
        contentLayout.addView(calViewLinearLayout);

        // The calendar reports its selected day once it is shown, which loads the month.
        Constant.scheduleManageRefreshFlag = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is lowered before the request, so each raise causes one reload only.
        if (Constant.scheduleManageRefreshFlag) {
            Constant.scheduleManageRefreshFlag = false;
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {
        Intent intent = new Intent(context, ScheduleAddActivity.class);
        intent.putExtra("selectDateStr", calViewLinearLayout.getDateStr());
        startActivity(intent);
    }

    @Override
    public void onRightTvClick() {
        startActivity(new Intent(context, ScheduleListActivity.class));
    }

    /** "yyyy-MM-dd" of a schedule time such as "2024-05-06 09:30". */
    private static String datePart(String time) {
        if (Utils.stringIsEmpty(time)) {
            return "";
        }
        // Keeps the part before the first space; e.g. "2024-05-06T09:30" has no space and is then
        // cut to its first ten characters, "2024-05-06".
        String date = time.trim().split(" ")[0];
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * A schedule touches a day when start date <= day <= end date as strings; with no end it
     * covers its start day only. E.g. start "2024-05-03" and end "2024-05-06" touch "2024-05-05"
     * but not "2024-05-07". With no start, the empty string sorts before every day, so the entry
     * touches every day up to its end.
     */
    private static boolean touches(ScheduleManagementModel model, String day) {
        String start = datePart(model.getStartTime());
        String end = datePart(model.getEndTime());
        if (Utils.stringIsEmpty(end)) {
            end = start;
        }
        return start.compareTo(day) <= 0 && end.compareTo(day) >= 0;
    }

    /**
     * Marks every day of the month that a schedule touches.
     */
    private void setSchemeDate() {
        // Old marks are cleared first, so a month without schedules shows none even though
        // setSchemeDate below is skipped.
        calViewLinearLayout.clearSchemeDate();
        Map<String, Calendar> map = new HashMap<>();
        String[] parts = loadedYearMonth.split("-");
        // Before any month has loaded, loadedYearMonth is empty and splits into one part, so
        // nothing is marked.
        if (parts.length < 2) {
            return;
        }
        int year = Utils.stringToInt(parts[0]);
        int month = Utils.stringToInt(parts[1]);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Day 1 is set so getActualMaximum reads this month; keeping today's day, e.g. 31, could
        // roll a short month over into the next.
        c.set(year, month - 1, 1);
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // Checks every day of the month against every schedule; the break stops at the first
        // match, so each day gets a single scheme.
        for (int day = 1; day <= days; day++) {
            String dayStr = String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month, day);
            for (ScheduleManagementModel model : monthList) {
                if (touches(model, dayStr)) {
                    Calendar calendar = new Calendar();
                    calendar.setYear(year);
                    calendar.setMonth(month);
                    calendar.setDay(day);
                    calendar.addScheme(new Calendar.Scheme());
                    map.put(calendar.toString(), calendar);
                    break;
                }
            }
        }
        if (map.size() != 0) {
            calViewLinearLayout.setSchemeDate(map);
        }
    }

    /**
     * Lists the schedules of the selected day.
     */
    private void showDay() {
        String day = calViewLinearLayout.getDateStr();
        dayList = new ArrayList<>();
        for (ScheduleManagementModel model : monthList) {
            if (touches(model, day)) {
                dayList.add(model);
            }
        }
        calViewLinearLayout.setDataList(dayList);
    }

    /**
     * 0 loads the schedules of the selected day's month.
     */
    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            final String yearMonth = calViewLinearLayout.getYearMonth();
            String[] parts = yearMonth.split("-");
            java.util.Calendar c = java.util.Calendar.getInstance();
            // A missing month part defaults to January; e.g. "2024-02" gives a last day of 29 and
            // the range "2024-02-01" to "2024-02-29".
            c.set(Utils.stringToInt(parts[0]), Utils.stringToInt(parts.length > 1 ? parts[1] : "1") - 1, 1);
            int lastDay = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            // Both maps are inherited and shared by all requests of the activity, so they are
            // emptied before this request's values go in.
            paramsMap.clear();
            jsonStrMap.clear();
            jsonStrMap.put("startTime", yearMonth + "-01");
            jsonStrMap.put("endTime", yearMonth + "-" + lastDay);
            paramsMap.put("pageNo", 1);
            // The whole month is asked for as one page of up to 1000 entries.
            paramsMap.put("pageSize", "1000");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A failed answer leaves monthList and loadedYearMonth as they were, so the
                    // next selection in that month fetches again.
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    List<ScheduleManagementModel> list = new ArrayList<>();
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                            JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                list = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), ScheduleManagementModel.class);
                            }
                        }
                    }
                    monthList = list == null ? new ArrayList<ScheduleManagementModel>() : list;
                    // Records the month captured when the request was built, not the calendar's
                    // month at response time.
                    loadedYearMonth = yearMonth;
                    setSchemeDate();
                    showDay();
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}
