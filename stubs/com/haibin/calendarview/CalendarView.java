// Stand-in for haibin CalendarView (com.haibin.calendarview), not served here: a month view that keeps
// today, the shown month, the selected day and the marked days, and tells its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A week bar above a grid of the shown month's days (1971 to 2055). Tapping a day selects it
 * (onCalendarSelect with isClick true). Paging to another month reports onMonthChange (and
 * onYearChange when the year changes); outside single mode it also selects the month's first
 * day, or today in today's month, with isClick false.
 * The week bar is a WeekBar, or the WeekBar subclass named by the layout attribute
 * app:week_bar_view.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    /**
     * The week always starts on Sunday here. The library lets the start day be set from the layout
     * or in code.
     */
    private static final int WEEK_START = 1;

    private final Calendar today;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean singleMode;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final WeekBar weekBar;
    private final TextView[] cells = new TextView[42];
    private final LinearLayout[] rows = new LinearLayout[6];
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;

        weekBar = createWeekBar(context, attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "week_bar_view"));
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        OnClickListener cellClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Calendar) {
                    onDayClick((Calendar) v.getTag());
                }
            }
        };
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new LinearLayout(context);
            rows[r].setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                cell.setOnClickListener(cellClick);
                cells[r * 7 + c] = cell;
                rows[r].addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(rows[r], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        weekBar.onWeekStartChange(WEEK_START);
        weekBar.onDateSelected(selected, WEEK_START, false);
        refresh();
    }

    private static WeekBar createWeekBar(Context context, String className) {
        if (className == null || className.length() == 0) {
            return new WeekBar(context);
        }
        try {
            return (WeekBar) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("week_bar_view must name a WeekBar with a (Context) constructor: " + className, e);
        }
    }

    /** Today's year. */
    public int getCurYear() {
        return today.getYear();
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return today.getMonth();
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** As the library does, a new listener is told the selected day once (isClick false), posted. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (selectListener != null) {
                        selectListener.onCalendarSelect(selected, false);
                    }
                }
            });
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Single mode: only a tap (or scrollToCalendar) changes the selection, paging does not. */
    public void setSelectSingleMode() {
        singleMode = true;
    }

    /** Marks the days of the map (keyed by Calendar.toString()), replacing earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        if (schemeDates != null) {
            this.schemeDates.putAll(schemeDates);
        }
        refresh();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        refresh();
    }

    /**
     * smoothScroll is ignored: the month changes at once, whereas the library animates its pager
     * when the flag is true.
     */
    public void scrollToNext(boolean smoothScroll) {
        if (shownMonth == 12) {
            if (shownYear < MAX_YEAR) {
                showMonth(shownYear + 1, 1);
            }
        } else {
            showMonth(shownYear, shownMonth + 1);
        }
    }

    /**
     * smoothScroll is ignored here as well, so the previous month shows at once without the
     * library's animation.
     */
    public void scrollToPre(boolean smoothScroll) {
        if (shownMonth == 1) {
            if (shownYear > MIN_YEAR) {
                showMonth(shownYear - 1, 12);
            }
        } else {
            showMonth(shownYear, shownMonth - 1);
        }
    }

    /** Shows and selects the given day (isClick false); a day outside the range is ignored. */
    public void scrollToCalendar(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
            return;
        }
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        selected = Calendar.of(year, month, day);
        refresh();
        notifyPageChange(yearChanged, monthChanged);
        notifySelected(false);
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        if (!singleMode) {
            selected = year == today.getYear() && month == today.getMonth() ? today : Calendar.of(year, month, 1);
        }
        refresh();
        notifyPageChange(yearChanged, true);
        if (!singleMode) {
            notifySelected(false);
        }
    }

    private void onDayClick(Calendar day) {
        if (day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selected = day;
        refresh();
        notifySelected(true);
    }

    private void notifyPageChange(boolean yearChanged, boolean monthChanged) {
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private void notifySelected(boolean isClick) {
        weekBar.onDateSelected(selected, WEEK_START, isClick);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** Fills the grid with the shown month: marked days in their scheme colour, the selected one shaded. */
    private void refresh() {
        int first = weekBar.getViewIndexByCalendar(Calendar.of(shownYear, shownMonth, 1), WEEK_START);
        int days = daysInMonth(shownYear, shownMonth);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - first + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar date = Calendar.of(shownYear, shownMonth, day);
            Calendar scheme = schemeDates.get(date.toString());
            cell.setText(String.valueOf(day));
            cell.setTag(date);
            // The text and background colours are fixed in this stub. The library's month view
            // takes its colours from layout attributes or from a custom month view.
            cell.setTextColor(scheme == null ? Color.DKGRAY : scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : Color.rgb(0xF8, 0x94, 0x3C));
            cell.setTypeface(null, date.equals(today) || scheme != null ? Typeface.BOLD : Typeface.NORMAL);
            cell.setBackgroundColor(date.equals(selected) ? Color.rgb(0xDD, 0xEE, 0xFF) : Color.TRANSPARENT);
        }
        rows[5].setVisibility(first + days > 35 ? VISIBLE : GONE);
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        return date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}
