/*
 * Week-day header for the calendar: the constructor inflates its labels into this bar,
 * onWeekStartChange relabels each child through getWeekString, and onDateSelected moves the
 * selected state from the previous label to the new date's label.
 */
package com.calleto.androidcssrdp.weight.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;

/**
 * 周栏
 */

public class CustomWeekBar extends WeekBar
{

    /**
     * Starts at 0, so the first selection clears child 0.
     */
    private int mPreSelectedIndex;

    public CustomWeekBar(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.weight_home_calendar_custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick)
    {
        getChildAt(mPreSelectedIndex).setSelected(false);
        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

    private String getWeekString(int position, int weekStart)
    {
        String[] weekString = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        // 按一周的起始日对星期文字做偏移
        if (weekStart == 1)
        {
            return weekString[position];
        }
        // Reads a 7-entry array; with weekStart 2, position 0 reads entry 1 and position 6 wraps
        // to 0, while any other value maps position 0 to 6 and position 3 to 2.
        if (weekStart == 2)
        {
            return weekString[position == 6 ? 0 : position + 1];
        }
        return weekString[position != 0 ? position - 1 : 6];
    }
}
