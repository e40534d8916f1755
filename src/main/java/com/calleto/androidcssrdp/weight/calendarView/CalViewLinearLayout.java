/*
 * Wraps a month calendar and a list below it in one layout: init() inflates the views and wires
 * the previous and next arrows, and each date selection rewrites the year-month title and the
 * month-day label before being passed on through CalendarSelectListener. The list shows whatever
 * setDataList supplies, through one of three adapters picked by moduleFlag, so setModuleFlag
 * should be called before setDataList. Child taps from that adapter come back through
 * onItemChildClick, which uses the same moduleFlag to choose the listener callback. Most public
 * methods use views found in init() and need it to have run first.
 */
package com.calleto.androidcssrdp.weight.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.activity.application.FormCalListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.MessageRemindAcceptListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.ScheduleManageCalListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalViewLinearLayout extends BaseLinearLayout implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, BGAOnItemChildClickListener
{
    private TextView mChoseDateTv;
    private ImageView mNextMonthIv;
    private ImageView mLastMonthIv;
    private CalendarView mCalendarView;
    /**
     * Selects the list mode: 0 for message items, 1 and 2 for the other two adapters; any other
     * value leaves the list without an adapter and ignores child taps.
     */
    private int moduleFlag = 0;
    private MessageRemindAcceptListAdapter messageRemindAcceptListAdapter;
    private ScheduleManageCalListAdapter scheduleManageListAdapter;

    private ListView dataLv;
    /**
     * Replaced by reference in setDataList; onItemChildClick indexes it with the adapter position,
     * so it has to be the list the adapter was given.
     */
    private List dataList = new ArrayList<>();
    private Map<String, Calendar> map = new HashMap<>();
    private TextView showSelectDateTv;
    private CalendarLayout mCalendarLayout;
    private View dividerLineView;

    private CalendarSelectListener calendarSelectListener;
    private FormCalListAdapter formCalListAdapter;

    private Context mContext;
    private int mYear;

    public CalViewLinearLayout(Context context)
    {
        super(context);
        this.mContext = context;

        // Builds the child views now; the methods below that touch mCalendarView, dataLv or the
        // labels depend on this.
        init();
    }

    public CalViewLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;

    }

    public CalViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setModuleFlag(int moduleFlag)
    {
        this.moduleFlag = moduleFlag;
    }

    /**
     * 设置带有标记的日期
     */
    public void setSchemeDate(Map<String, Calendar> map)
    {
        this.map = map;
        mCalendarView.setSchemeDate(map);
    }

    public void clearSchemeDate()
    {
        mCalendarView.clearSchemeDate();
    }

    @Override
    public void init()
    {
        super.init();
        // addView has to come before the findViewById calls made on this layout below, since they
        // only find views once the inflated tree is attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.weight_home_calendar, null);
        addView(view);

        //日历表
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        //日期控件
        mChoseDateTv = (TextView) view.findViewById(R.id.title);
        //上月
        mLastMonthIv = (ImageView) view.findViewById(R.id.last_month_iv);
        //下月
        mNextMonthIv = (ImageView) view.findViewById(R.id.next_month_iv);
        //指定显示的日期
        showSelectDateTv = (TextView) view.findViewById(R.id.show_select_date_tv);
        //列表
        dataLv = (ListView) findViewById(R.id.data_lv);
        //分割线
        dividerLineView = findViewById(R.id.divider_line_view);

        // Color.parseColor throws IllegalArgumentException for a string that is not a valid color,
        // which would abort init().
        mChoseDateTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        dividerLineView.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));

        mChoseDateTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        mLastMonthIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCalendarView.scrollToPre(true);
            }
        });

        mNextMonthIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCalendarView.scrollToNext(true);
            }
        });

        mYear = mCalendarView.getCurYear();

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // Both labels start from today's date and are unpadded, so month 3 day 5 shows as 3月5日.
        mChoseDateTv.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");//设置标题为当前的年月信息
        showSelectDateTv.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");

        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar)
    {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick)
    {
        // Rewrites the two labels init() set, using the selected date, then forwards the date and
        // isClick unchanged; nothing is forwarded when no listener is set.
        mChoseDateTv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");//设置标题为点击日期的年月信息

        showSelectDateTv.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");

        if (null != calendarSelectListener)
        {
            calendarSelectListener.onCalendarSelectClick(calendar, isClick);
        }
    }

    @Override
    public void onYearChange(int year)
    {
    }

    public void scrollToCalendar(String date)
    {
        // Input that Utils.stringIsEmpty reports as empty leaves the calendar and both labels
        // unchanged.
        if (Utils.stringIsEmpty(date))
        {
            return;
        }

        // A time part after a space is dropped, so only the year-month-day part is split.
        if (date.contains(" "))
        {
            date = date.split(" ")[0];
        }
        // Needs at least three '-'-separated parts for year, month and day; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        int year = Utils.stringToInt(date.split("-")[0]);
        int month = Utils.stringToInt(date.split("-")[1]);
        int day = Utils.stringToInt(date.split("-")[2]);

        // 滚动到指定日期
        mChoseDateTv.setText(year + "年" + month + "月");//设置标题为指定日期的年月信息
        showSelectDateTv.setText(month + "月" + day + "日");
        mCalendarView.scrollToCalendar(year, month, day);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position)
    {
        // Mode 0 rows are cast to MessageModel, so any other item type throws ClassCastException;
        // the check icon reports the item's id through onDealClick and the row body reports its
        // position through onContentClick.
        if (moduleFlag == 0)
        {
            MessageModel model = (MessageModel) dataList.get(position);
            switch (childView.getId())
            {
                case R.id.chk_iv:
                    if (null != calendarSelectListener)
                    {
                        calendarSelectListener.onDealClick(model.getId());
                    }
                    break;
                case R.id.content_layout:
                    if (null != calendarSelectListener)
                    {
                        calendarSelectListener.onContentClick(position);
                    }
                    break;
            }
        }

        // Modes 1 and 2 react only to the row body; taps on other child views are ignored.
        if (moduleFlag == 1 && childView.getId() == R.id.content_layout)
        {
            if (null != calendarSelectListener)
            {
                calendarSelectListener.onContentClick(position);
            }
        }

        if (moduleFlag == 2 && childView.getId() == R.id.content_layout)
        {
            if (null != calendarSelectListener)
            {
                calendarSelectListener.onContentClick(position);
            }
        }
    }


    /**
     * Each mode keeps its own adapter field, and setAdapter runs only when that field is first
     * created; later calls hand the current dataList to the existing adapter and refresh it.
     */
    private void updateAdapter()
    {
        if (moduleFlag == 0)
        {
            if (null == messageRemindAcceptListAdapter)
            {
                messageRemindAcceptListAdapter = new MessageRemindAcceptListAdapter(mContext);
                // This flag belongs to the adapter and is separate from this layout's moduleFlag.
                messageRemindAcceptListAdapter.setModuleFlag(1);
                messageRemindAcceptListAdapter.setData(dataList);
                messageRemindAcceptListAdapter.setOnItemChildClickListener(this);
                dataLv.setAdapter(messageRemindAcceptListAdapter);
            }
            else
            {
                messageRemindAcceptListAdapter.setData(dataList);
                messageRemindAcceptListAdapter.notifyDataSetChanged();
            }
        }

        if (moduleFlag == 1)
        {
            if (null == scheduleManageListAdapter)
            {
                scheduleManageListAdapter = new ScheduleManageCalListAdapter(mContext);

                scheduleManageListAdapter.setData(dataList);
                scheduleManageListAdapter.setOnItemChildClickListener(this);

                dataLv.setAdapter(scheduleManageListAdapter);
            }
            else
            {
                scheduleManageListAdapter.setData(dataList);
                scheduleManageListAdapter.notifyDataSetChanged();
            }
        }

        if (moduleFlag == 2)
        {
            if (null == formCalListAdapter)
            {
                formCalListAdapter = new FormCalListAdapter(mContext);

                formCalListAdapter.setData(dataList);
                formCalListAdapter.setOnItemChildClickListener(this);

                dataLv.setAdapter(formCalListAdapter);
            }
            else
            {
                formCalListAdapter.setData(dataList);
                formCalListAdapter.notifyDataSetChanged();
            }
        }
    }

    public String getDateStr()
    {
        // Builds an unpadded year-month-day string from the current selection, so month 3 day 5
        // gives a string ending in -3-5, which Utils.dateStrFormat then formats against
        // yyyy-MM-dd.
        Calendar calendar = mCalendarView.getSelectedCalendar();
        return Utils.dateStrFormat((calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay()), "yyyy-MM-dd");
    }

    public String getYearMonth()
    {
        // Same as getDateStr but with year and month only, formatted against yyyy-MM.
        Calendar calendar = mCalendarView.getSelectedCalendar();
        return Utils.dateStrFormat((calendar.getYear() + "-" + calendar.getMonth()), "yyyy-MM");
    }

    public void setDataList(List dataList)
    {
        // The adapter is chosen from the current moduleFlag, so the mode must already be set.
        this.dataList = dataList;
        updateAdapter();
    }

    public void setCalendarSelectListener(CalendarSelectListener calendarSelectListener)
    {
        this.calendarSelectListener = calendarSelectListener;
    }

    /**
     * Callbacks to the host: date selections from onCalendarSelect, row-body taps with the list
     * position, and, in mode 0 only, check-icon taps with the MessageModel id.
     */
    public interface CalendarSelectListener
    {
        void onCalendarSelectClick(Calendar calendar, boolean flag);

        void onContentClick(int position);

        void onDealClick(String id);
    }

}
