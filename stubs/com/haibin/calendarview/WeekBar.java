// Stand-in for haibin CalendarView (com.haibin.calendarview), not served here: the row of weekday names.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The weekday row above the month. weekStart is 1 when weeks start on Sunday, 2 on Monday, 7 on
 * Saturday. A subclass brings its own children (one per weekday) and overrides the hooks; this
 * class builds seven labels itself only when it is not subclassed.
 */
public class WeekBar extends LinearLayout {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        if (getClass() == WeekBar.class) {
            for (int i = 0; i < NAMES.length; i++) {
                TextView label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.DKGRAY);
                label.setPadding(0, 8, 0, 8);
                addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    /** Called when a day is selected; marks the selected day's weekday label. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        int index = getViewIndexByCalendar(calendar, weekStart);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Called when the first day of the week is set; puts the names in that order. */
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount() && i < NAMES.length; i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(NAMES[(i + firstDayOffset(weekStart)) % 7]);
            }
        }
    }

    /** The column (0 to 6) of a day's weekday, for the given first day of the week. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getWeek() - firstDayOffset(weekStart) + 7) % 7;
    }

    private static int firstDayOffset(int weekStart) {
        if (weekStart == 2) {
            return 1;
        }
        return weekStart == 7 ? 6 : 0;
    }
}
