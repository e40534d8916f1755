/*
 * Shows a month of attendance history as a calendar with colored day marks, four summary tabs and
 * a record list for the selected tab. httpRequest posts the month shown in the header label, then
 * fills four lists of date strings, four count strings and four record lists. updateView turns the
 * dates into calendar marks, refreshes the tab values and rebuilds the list for the current tab.
 * Paging months with the arrows fires onMonthChange, which resets all that state and requests
 * again. initTabInfo must run before any refresh, because the refresh reads the custom tab views
 * it creates.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.me.attendanceCard.AttendanceCardAbNormalHisListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.attendanceCard.AttendanceCardNormalHisListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommuterClockMode;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;
import com.calleto.androidcssrdp.weight.ScrollViewListView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤卡历史
 */
public class AttendanceCardHisFragment extends BaseLazyFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener {
    @BindView(R.id.last_month_iv)
    ImageView lastMonthIv;
    @BindView(R.id.select_month_tv)
    TextView selectMonthTv;
    @BindView(R.id.next_month_iv)
    ImageView nextMonthIv;
    @BindView(R.id.scroll_view)
    OnTouchScrollView scrollView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    Unbinder unbinder;
    @BindView(R.id.normal_lengend_view)
    View normalLengendView;
    @BindView(R.id.normal_index_iv)
    ImageView normalIndexIv;
    @BindView(R.id.late_index_iv)
    ImageView lateIndexIv;
    @BindView(R.id.missing_index_iv)
    ImageView missingIndexIv;
    @BindView(R.id.card_his_lv)
    ScrollViewListView cardHisLv;//列表（正常显示的）
    @BindView(R.id.statistics_layout)
    RelativeLayout statisticsLayout;//日统计
    @BindView(R.id.normal_day_num_tv)
    TextView normalDayNumTv;//打卡
    @BindView(R.id.missing_day_num_tv)
    TextView missingDayNumTv;//漏卡
    @BindView(R.id.late_day_num_tv)
    TextView lateDayNumTv;//迟到
    @BindView(R.id.tablayout)
    TabLayout tabLayout;//Tablayout

    private AttendanceCardNormalHisListAdapter attendanceCardNormalHisListAdapter;//正常打卡情况下的适配器
    private AttendanceCardAbNormalHisListAdapter attendanceCardAbNormalHisListAdapter;//异常情况下的适配器

    /**
     * Date strings that setSchemeDate splits on '-' into year, month and day. Each of the four
     * lists gets its own mark color.
     */
    private List<String> workDayStrList = new ArrayList<>();//上班日
    private List<String> lateListStrList = new ArrayList<>();//迟到早退
    private List<String> missCardStrList = new ArrayList<>();//漏打卡
    private List<String> absentStrList = new ArrayList<>();//旷工
    /**
     * Calendar marks for the shown month, keyed by each mark's toString. A later put with an equal
     * key replaces the earlier entry.
     */
    private Map<String, Calendar> map = new HashMap<>();

    /**
     * Counts are kept as the strings the server sends and shown unparsed in the tabs. "0" is their
     * value after a month change and before a response arrives.
     */
    private String missCardCount = "0";//漏打卡天数
    private String workDayCount = "0";//上班天数
    private String lateDayCount = "0";//迟到天数
    private String absentCount = "0";//旷工

    /**
     * workDayList backs tab 0, lateOrLeavelyList tab 1, missCardModelList tab 2 and
     * absentModelList tab 3, as chosen in onTabSelected and updateTabInfo.
     */
    private List<CommuterClockMode> workDayList = new ArrayList<>();//上班考勤（月）
    private List<CommuterClockMode> absentModelList = new ArrayList<>();//旷工（月）
    private List<CommuterClockMode> lateOrLeavelyList = new ArrayList<>();//迟到早退（月）
    private List<CommuterClockMode> missCardModelList = new ArrayList<>();//漏打卡（月）

    //打卡
    private String[] tabTitles = {"打卡", "迟到早退", "缺卡", "旷工"};
    //刷新位置
    private int position = 0;
    /**
     * One entry per tab, in tabTitles order, holding title, count and unit. getTabView and
     * updateTabInfo read it by tab index, so it must hold four entries before the tabs are drawn.
     */
    private List<ShowModel> tabModelList = new ArrayList<>();


    public AttendanceCardHisFragment() {

    }

    public static AttendanceCardHisFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceCardHisFragment fragment = new AttendanceCardHisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View source) {

        // The header label set below, in the form year年month月, is parsed back by httpRequest into
        // a yyyy-MM request value, so the two formats must stay in step.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setSelectSingleMode();//单选模式
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        //设置当前月
        selectMonthTv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        selectMonthTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        lastMonthIv.setOnClickListener(this);
        nextMonthIv.setOnClickListener(this);
        //正常打卡提示颜色
        GradientDrawable background = (GradientDrawable) normalLengendView.getBackground();
        // The legend background fetched above is cast to GradientDrawable, so that view's
        // background must be a shape drawable. Tinting it gives the normal-day legend the theme
        // color.
        background.setColor(Color.parseColor(Constant.theme.themeColor));
        tabLayout.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        //启动默认 正常情况
        initTabInfo();
        // The shown month loads at once; onMonthChange loads the months paged to later.
        httpRequest(0);


    }

    /**
     * 初始统计Tab数据
     */
    private void initTabInfo() {

        //顶部Tab的数据
        tabModelList.clear();
        //默认的数据：打卡 0天（个月的）
        tabModelList.add(new ShowModel(tabTitles[0], workDayCount, "天"));
        //迟到早退、缺卡、旷共用
        tabModelList.add(new ShowModel(tabTitles[1], lateDayCount, "次"));
        tabModelList.add(new ShowModel(tabTitles[2], missCardCount, "次"));
        tabModelList.add(new ShowModel(tabTitles[3], absentCount, "天"));


        //5.1、设置默认的TAB
        for (int i = 0; i < tabTitles.length; i++) {
            // Tabs are added first and given custom views next. resetTab, resetAllTab and
            // updateTabInfo all read those custom views later, so this order must hold. getTabView
            // reads tabModelList by index, which is why the list was filled above.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);//拿到tabLayout的每个tab
            if (itemTab != null) {
                itemTab.setCustomView(getTabView(i));//为每个tab设置布局
            }
        }
        //设置tabs分割样式
        LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
        // The first child of the TabLayout is cast to LinearLayout so that a vertical divider,
        // inset by 15dp, is drawn between the tabs.
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.tablayout_divider_vertical));
        layout.setDividerPadding(DisplayUtil.dip2px(context, 15));

        //设置默认显示的listview

        setListAdapter(workDayList, position);
        //5.4、设置默认的图片
        resetTab(position, true);

        //选择监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected index drives both the indicator and which record list is shown. It
                // is also kept for updateTabInfo, so a later response refreshes the list of the
                // tab the user is on.
                position = tab.getPosition();
                //5.3、重置所有的图标
                resetAllTab();

                //5.4、设置默认的图片
                resetTab(position, true);


                // Index 0 goes to the normal-record adapter inside setListAdapter; indices 1 to 3
                // go to the abnormal one, with the index passed along.
                if (position == 0) {
                    setListAdapter(workDayList, position);
                }
                if (position == 1) {
                    setListAdapter(lateOrLeavelyList, position);
                }
                if (position == 2) {
                    setListAdapter(missCardModelList, position);
                }
                if (position == 3) {
                    setListAdapter(absentModelList, position);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View source) {
        switch (source.getId()) {
            // Paging the calendar with the arrows leads to onMonthChange, which reloads the data
            // for the new month.
            case R.id.last_month_iv:
                calendarView.scrollToPre(true);
                break;
            case R.id.next_month_iv:
                calendarView.scrollToNext(true);
                break;
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // The header label is rewritten before the request because httpRequest reads the month
        // from this label.
        selectMonthTv.setText(year + "年" + month + "月");
        //每次请求都要清空数据
        workDayStrList.clear();
        lateListStrList.clear();
        missCardStrList.clear();
        absentStrList.clear();
        map.clear();
        missCardCount="0";
        workDayCount="0";
        lateDayCount="0";
        absentCount="0";
        workDayList.clear();
        absentModelList.clear();
        lateOrLeavelyList.clear();
        missCardModelList.clear();
        updateView();
        //获取列表
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding fills the @BindView fields from the inflated view. The returned unbinder is kept
        // for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_attendance_card_his_list;
    }


    /**
     * 刷新日历
     */
    private void updateView() {

        //打卡
        setSchemeDate(workDayStrList, 0);
        //迟到
        setSchemeDate(lateListStrList, 1);
        //漏卡
        setSchemeDate(missCardStrList, 2);
        //旷工
        setSchemeDate(absentStrList, 3);
        // The calendar only receives marks when at least one date was collected, so after a reset
        // with empty lists this call is skipped.
        if (map.size() != 0) {
            calendarView.setSchemeDate(map);
        }


        // Tabs and list are refreshed on every calendar refresh, using the current count strings
        // and record lists.
        updateTabInfo();

    }

    private void setSchemeDate(List<String> compareList, int flag) {
        if (!Utils.listIsEmpty(compareList)) {
            for (String tempDayStr : compareList) {
                // Each string must split on '-' into at least three parts, read as year, month and
                // day; fewer parts throw ArrayIndexOutOfBoundsException. The lists are processed
                // with flags 0 to 3 in order, so if a date appears in two lists and the keys
                // match, the later list's mark wins.
                String[] tempArray = tempDayStr.split("-");
                int tempYear = Utils.stringToInt(tempArray[0]);
                int tempMonth = Utils.stringToInt(tempArray[1]);
                int tempDay = Utils.stringToInt(tempArray[2]);
                map.put(getSchemeCalendar(tempYear, tempMonth, tempDay, flag).toString(), getSchemeCalendar(tempYear, tempMonth, tempDay, flag));
            }
        }
    }

    /**
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int flag) {
        // Flag 0 leaves the scheme color unset, so normal days keep the calendar's default mark
        // color. Flags 1, 2 and 3 each take their own color resource.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);

        // 如果单独标记颜色、则会使用这个颜色
        if (flag == 1) {
            calendar.setSchemeColor(context.getResources().getColor(R.color.c_f8943C));
        }
        if (flag == 2) {
            calendar.setSchemeColor(context.getResources().getColor(R.color.c_f44e4e));
        }
        if (flag == 3) {
            calendar.setSchemeColor(context.getResources().getColor(R.color.c_ba0000));
        }

        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * 更新数据
     */
    private void updateTabInfo() {
        // The list is rebuilt in the same order as in initTabInfo, so index i still matches tab i.
        // Only each tab's value text is updated; the name and unit set by getTabView stay as they
        // are.
        tabModelList.clear();
        //默认的数据：打卡 0天（个月的）
        tabModelList.add(new ShowModel(tabTitles[0], workDayCount, "天"));
        //迟到早退、缺卡、旷共用
        tabModelList.add(new ShowModel(tabTitles[1], lateDayCount, "次"));
        tabModelList.add(new ShowModel(tabTitles[2], missCardCount, "次"));
        tabModelList.add(new ShowModel(tabTitles[3], absentCount, "天"));

        //设置
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);//拿到tabLayout的每个tab
            if (itemTab != null) {
                TextView valueTv = itemTab.getCustomView().findViewById(R.id.value_tv);
                valueTv.setText(tabModelList.get(i).getShowName());
            }
        }
        //5.3、重置所有的图标
        resetAllTab();
        //5.4、设置默认的图片
        resetTab(position, true);
        // The list for the selected tab is rebuilt because the response assigns new list objects,
        // which the old adapter does not hold.
        if (position == 0) {
            setListAdapter(workDayList, position);
        }
        if (position == 1) {
            setListAdapter(lateOrLeavelyList, position);
        }
        if (position == 2) {
            setListAdapter(missCardModelList, position);
        }
        if (position == 3) {
            setListAdapter(absentModelList, position);
        }
    }

    /**
     * 数据+记录刷新的哪一个listview
     *
     * @param tempList
     */
    private void setListAdapter(List<CommuterClockMode> tempList, int flag) {

        // A new adapter is created on every call, holding the list passed in. Flag 0 uses the
        // normal-record adapter; flags 1 to 3 use the abnormal one and hand it the flag.
        if (flag == 0) {
            attendanceCardNormalHisListAdapter = new AttendanceCardNormalHisListAdapter(context);
            attendanceCardNormalHisListAdapter.setData(tempList);
            cardHisLv.setAdapter(attendanceCardNormalHisListAdapter);
        } else {
            attendanceCardAbNormalHisListAdapter = new AttendanceCardAbNormalHisListAdapter(context);
            attendanceCardAbNormalHisListAdapter.setData(tempList);
            attendanceCardAbNormalHisListAdapter.setModuleFalg(flag);
            cardHisLv.setAdapter(attendanceCardAbNormalHisListAdapter);
        }

        //显示顶部
        scrollView.smoothScrollTo(0, 0);
    }


    //5.2、设置tabView
    public View getTabView(int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_tab, null);
        TextView nameTv = view.findViewById(R.id.name_tv);
        TextView valueTv = view.findViewById(R.id.value_tv);// 角标
        TextView valueUnitTv = view.findViewById(R.id.unit_tv);// 单位
        RelativeLayout rootlayout = view.findViewById(R.id.item_root_layout);
        // This cast requires the parent of item_root_layout inside item_attendance_tab to be a
        // LinearLayout, because the view is inflated without a parent.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootlayout.getLayoutParams();
        // Each tab is a third of the screen width. On a 1080-pixel-wide display every tab is 360
        // pixels, so the four tabs together span 1440.
        lp.width = Constant.display.widthPixels / 3;
        rootlayout.setLayoutParams(lp);
        rootlayout.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));

        // Name, value and unit are read back from getId, getShowName and getShowColor. This
        // matches the order in which each ShowModel was built in initTabInfo and updateTabInfo.
        ShowModel showModel = tabModelList.get(index);
        // 名称
        nameTv.setText(showModel.getId());
        // 角标
        valueTv.setText(showModel.getShowName());

        valueUnitTv.setText(showModel.getShowColor());
        return view;
    }


    /**
     * 设置选中
     *
     * @param index   那个角标
     * @param visible 是否可见
     */
    public void resetTab(int index, boolean visible) {

        // Requires the tab at index to exist and to carry a custom view from initTabInfo;
        // otherwise the chained calls throw NullPointerException.
        TabLayout.Tab itemTab = tabLayout.getTabAt(index);
        View itemView = itemTab.getCustomView();
        ImageView tabIv = itemView.findViewById(R.id.index_iv);

        // INVISIBLE rather than GONE keeps the indicator's space, so the tab content does not
        // shift when the selection moves.
        if (visible) {
            tabIv.setVisibility(View.VISIBLE);
        } else {
            tabIv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 重置所有TAB的Item
     */
    public void resetAllTab() {
        //设置tab样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            // Every indicator is hidden here, and each caller then calls resetTab on the current
            // position, so exactly one indicator stays visible.
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            //拿到tabLayout的每个tab
            View itemView = itemTab.getCustomView();
            ImageView tabIv = itemView.findViewById(R.id.index_iv);
            tabIv.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            // The month comes from the header label's text, converted by Utils.dateStrFormat to
            // the yyyy-MM pattern, so the request follows whatever month the label shows.
            paramsMap.put("yearMonth", Utils.dateStrFormat(selectMonthTv.getText().toString().trim(), "yyyy-MM"));
            HttpClient.obtain(context, Constant.ATTENDANCE_CARD_STATIS_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String text) {
                    JsonObject jsonObject = GsonUtils.structureGson(text);
                    // This local flag is the response code. Data is applied only when the code is
                    // "1" and the data element is not empty; otherwise the fields keep their
                    // earlier values.
                    String flag = jsonObject.get("code").getAsString();
                    if (flag.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        jsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                        //先获取到所有的数据
                        //迟到早退
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("lateListStrList"))) {
                            // Each key overwrites its field only when present and non-empty. A
                            // missing key leaves the value set before the request, which after a
                            // month change is the reset state.
                            String originStr = jsonObject.get("lateListStrList").toString();
                            lateListStrList = GsonUtils.jsonToStringArray(originStr);
                        }
                        //漏打卡
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("missCardStrList"))) {
                            String originStr = jsonObject.get("missCardStrList").toString();
                            missCardStrList = GsonUtils.jsonToStringArray(originStr);
                        }
                        //上班日
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("workDayStrList"))) {
                            String originStr = jsonObject.get("workDayStrList").toString();
                            workDayStrList = GsonUtils.jsonToStringArray(originStr);
                        }
                        //旷工
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("absentStrList"))) {
                            String originStr = jsonObject.get("absentStrList").toString();
                            absentStrList = GsonUtils.jsonToStringArray(originStr);
                        }
                        //上班天数
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("workDayCount"))) {
                            // Counts are read with getAsString and shown without parsing.
                            workDayCount = jsonObject.get("workDayCount").getAsString();
                        }
                        //漏打卡
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("missCardCount"))) {
                            missCardCount = jsonObject.get("missCardCount").getAsString();
                        }
                        //迟到
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("lateDayCount"))) {
                            lateDayCount = jsonObject.get("lateDayCount").getAsString();
                        }
                        //旷工
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("absentCount"))) {
                            absentCount = jsonObject.get("absentCount").getAsString();
                        }
                        //上班考勤（月）
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("workCommuterClockModelList"))) {
                            String originStr = jsonObject.get("workCommuterClockModelList").toString();
                            // Record lists are replaced by newly built lists, which is why
                            // updateView rebuilds the adapter instead of reusing the old one.
                            workDayList = GsonUtils.jsonToArrayList(originStr, CommuterClockMode.class);
                        }
                        //迟到早退（月）
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("lateOrLeavelyList"))) {
                            String originStr = jsonObject.get("lateOrLeavelyList").toString();
                            lateOrLeavelyList = GsonUtils.jsonToArrayList(originStr, CommuterClockMode.class);
                        }
                        //漏打卡（月）
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("missCardModelList"))) {
                            String originStr = jsonObject.get("missCardModelList").toString();
                            missCardModelList = GsonUtils.jsonToArrayList(originStr, CommuterClockMode.class);
                        }
                        //旷工（月）
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("absentModelList"))) {
                            String originStr = jsonObject.get("absentModelList").toString();
                            absentModelList = GsonUtils.jsonToArrayList(originStr, CommuterClockMode.class);
                        }

                        // A single refresh after all fields are set marks the calendar, updates
                        // the tab counts and rebuilds the current list.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. ButterKnife throws if the same binding is
        // unbound twice.
        unbinder.unbind();
    }
}
