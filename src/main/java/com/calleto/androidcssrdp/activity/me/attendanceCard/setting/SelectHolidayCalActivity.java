/*
 * Lets a user view and toggle statutory holiday dates on a month calendar for one attendance
 * record, then hands the edited dates back to the caller. The starting lists arrive as intent
 * extras. Each month shown triggers httpRequest(0), which fetches that month's holidays once,
 * appends them to both holidayList and originHolidayList, and records the month in
 * selectYearMonthStrList. Tapping a day adds it to or removes it from holidayList, and
 * setSchemeDate redraws every date in that list as marked. The confirm button compares the
 * original dates with the edited ones to find the removed ones, and returns all four lists through
 * setResult.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHolidayCalActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    @BindView(R.id.last_month_iv)
    ImageView lastMonthIv;
    @BindView(R.id.select_month_tv)
    TextView selectMonthTv;
    @BindView(R.id.next_month_iv)
    ImageView nextMonthIv;
    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;

    private String attendanceId;                           //考勤ID
    /**
     * Every date fetched from the server, and never changed by taps; it is the baseline used to
     * work out which dates were deleted.
     */
    private List<String> originHolidayList = new ArrayList<>(); //原始节假日列表
    /**
     * The dates currently marked: the fetched dates plus any incoming extras, changed by each tap.
     */
    private List<String> holidayList = new ArrayList<>();     //更新节假日列表
    /**
     * Months are added only after a successful fetch, and the list is returned to the caller so
     * that a later opening can skip those months too.
     */
    private List<String> selectYearMonthStrList = new ArrayList<>();//已经在本界面选择的年月，避免重复从网络请求
    /**
     * Rebuilt from scratch on each confirm.
     */
    private List<String> deleteHolidayList = new ArrayList<>();//老板在法定节假日中删除的部分
    /**
     * Read from the intent and 0 when absent; any value other than 3 allows editing.
     */
    private int module; //模块：3、只查看

    @Override
    public void initViews() {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("确定");
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("法定节假日");

        calendarView.setOnCalendarSelectListener(this);

        //单选模式
        calendarView.setSelectSingleMode();

        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        //设置当前显示年和月
        selectMonthTv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");

        lastMonthIv.setOnClickListener(this);
        nextMonthIv.setOnClickListener(this);

        // Each extra replaces a field's default only when it is present, so an opening without
        // extras starts with empty lists; the casts expect the caller to have stored List<String>
        // values.
        if (getIntent().getStringExtra("attendanceId") != null) {
            attendanceId = getIntent().getStringExtra("attendanceId");
        }
        if (getIntent().getSerializableExtra("selectYearMonthStrList") != null) {
            selectYearMonthStrList = (List<String>) getIntent().getSerializableExtra("selectYearMonthStrList");
        }
        if (getIntent().getSerializableExtra("holidayList") != null) {
            holidayList = (List<String>) getIntent().getSerializableExtra("holidayList");

        }
        if (getIntent().getSerializableExtra("originHolidayList") != null) {
            originHolidayList = (List<String>) getIntent().getSerializableExtra("originHolidayList");
        }

        module = getIntent().getIntExtra("module", 0);
        if (module == 3) {
            //用户只是查看，不让编辑修改
            rightTv.setVisibility(View.GONE);
        }

        //初始化法定节假日
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
        // Clearing first stops repeated confirms from piling up stale entries.
        deleteHolidayList.clear();
        // A date counts as deleted when it is in originHolidayList but no longer in holidayList;
        // for example, original [A, B] and edited [B, C] give deleteHolidayList [A], while the
        // added C appears only in holidayList.
        for (String originHoliday : originHolidayList) {
            boolean isDelete = true;//如果在法定节假日中找不到，说明老板在法定节假日中主动删除了法定节假日
            for (String holiday : holidayList) {
                if (originHoliday.equals(holiday)) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                deleteHolidayList.add(originHoliday);//添加老板删除的部分
            }
        }
        // Reusing the launching intent also returns its other extras, such as attendanceId and
        // module, alongside the four lists.
        Intent intent = getIntent();
        intent.putExtra("holidayList", (Serializable) holidayList);
        intent.putExtra("deleteHolidayList", (Serializable) deleteHolidayList);
        intent.putExtra("originHolidayList", (Serializable) originHolidayList);
        intent.putExtra("selectYearMonthStrList", (Serializable) selectYearMonthStrList);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_holiday_cal;
    }

    /**
     * The arrows scroll the calendar one month with animation; the new month is then reported
     * through onMonthChange, which updates the label and fetches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_month_iv:
                //上一个月
                calendarView.scrollToPre(true);
                break;
            case R.id.next_month_iv:
                //下一个月
                calendarView.scrollToNext(true);
                break;
        }
    }

    /**
     * 月份切换
     *
     * @param year
     * @param month
     */
    @Override
    public void onMonthChange(int year, int month) {
        // The label is the only record of the shown month, and httpRequest parses it back into
        // yyyy-MM, so it has to be set before the request.
        selectMonthTv.setText(year + "年" + month + "月");
        //每次切换月份，都会请求当月的法定节假日
        httpRequest(0);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * 日历日期选择监听
     *
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only clicks edit the list; selections reported with isClick false, and all taps in
        // view-only module 3, change nothing.
        if (isClick) {
            if (module == 3) {
                return;
            }
            //设置当前显示年和月
            selectMonthTv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            // The tapped day goes through the yyyy-MM-dd pattern so that plain string equality can
            // match it against entries in holidayList.
            String holidayStr = Utils.dateStrFormat(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay(), "yyyy-MM-dd");

            // The tap toggles the day: an existing entry is removed, otherwise it is added, so
            // tapping a marked day unmarks it and tapping it again marks it again. The loop breaks
            // right after remove, so it does not go on over the changed list.
            boolean isExist = false;
            for (String holiday : holidayList) {
                if (holiday.equals(holidayStr)) {
                    isExist = true;
                    holidayList.remove(holiday);    //如果在月份列表中找到该日期，说明是用户手动去掉法定节假日的日期
                    break;
                }
            }
            if (!isExist) {//在前端手动添加的法定节假日日期
                holidayList.add(holidayStr);
            }

            // Redraw so the toggled day's mark appears or disappears at once.
            setSchemeDate();
        }
    }

    /**
     * 设置日历中的法定节假日
     */
    private void setSchemeDate() {

        // All marks are cleared and then rebuilt from holidayList, so removed dates disappear;
        // when the list is empty the map stays empty, setSchemeDate is skipped and no marks
        // remain.
        calendarView.clearSchemeDate();
        Map<String, Calendar> map = new HashMap<>();
        for (String holiday : holidayList) {
            // Each entry needs at least three dash-separated parts, or indexing split throws.
            String[] split = holiday.split("-");
            int year = Utils.stringToInt(split[0]);
            int month = Utils.stringToInt(split[1]);
            int day = Utils.stringToInt(split[2]);

            // The key comes from the Calendar's toString, so equal dates share one key and
            // duplicate entries collapse into a single mark.
            map.put(getSchemeCalendar(year, month, day).toString(),
                    getSchemeCalendar(year, month, day));
        }
        if (map.size() != 0) {
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * 日历中加上法定节假日标志
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // The empty Scheme is what makes the calendar treat this day as marked.
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * 0、初始化法定节假日
     * 当切换月份的时候，都需要根据选择的月份，请求所选月份的法定节假日
     */
    @Override
    public void httpRequest(int action) {
        super.httpRequest(action);

        switch (action) {
            case 0:
                //获取当前选择的年月
                final String yearMonthStr = Utils.dateStrFormat(selectMonthTv.getText().toString().trim(), "yyyy-MM");
                // The month is recorded only after a successful response. A month whose response
                // fails, or whose code is not "1", is requested again on a later visit.
                boolean isExist = false;
                // The fetch is skipped when the month has already been loaded, here or in an
                // earlier opening whose list came in through the extras.
                for (String str : selectYearMonthStrList) {
                    if (str.equals(yearMonthStr)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    // jsonStrMap and paramsMap are shared fields; clearing jsonStrMap drops keys
                    // left by earlier requests, and the jsonStr entry in paramsMap is overwritten.
                    jsonStrMap.clear();
                    jsonStrMap.put("attendanceId", attendanceId);
                    jsonStrMap.put("yearMonth", yearMonthStr);
                    paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                    HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_HOILDAY_BY_MONTH_URL, paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String responseStr) {
                            JsonObject resultGson = GsonUtils.structureGson(responseStr);
                            // The contains check stops two overlapping requests for the same
                            // month, for example after switching away and back before the first
                            // reply, from adding its holidays twice.
                            if (resultGson.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(resultGson.get("data"))
                                    && !selectYearMonthStrList.contains(yearMonthStr)) {
                                selectYearMonthStrList.add(yearMonthStr);
                                JsonObject dataGson = GsonUtils.structureGson(resultGson.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataGson.get("holidayList"))) {
                                    List<String> newHolidayList = GsonUtils.jsonToStringArray(dataGson.get("holidayList").toString());
                                    // Fetched dates go into both lists, so they count as
                                    // originals, and a later tap that removes one shows up in
                                    // deleteHolidayList.
                                    holidayList.addAll(newHolidayList);
                                    originHolidayList.addAll(newHolidayList);
                                }
                                // Redraws only on an accepted response; any other reply leaves the
                                // marks as they were.
                                setSchemeDate();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
                } else {
                    //数据已经从网络请求获取，则直接在界面中设置即可
                    setSchemeDate();
                }

                break;
        }
    }
}
