// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), not served here: a dialog with date and time
// wheels, with this app's Type set (YEAR and MONTH_DAY added).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the wheels its Type names (year, month, day, hour, minute, second). The fields it does
 * not show keep the values of the initial date. "确定" calls the listener with the chosen date,
 * kept inside the range.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL,
        YEAR_MONTH_DAY_HOUR_MIN,
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        YEAR,
        MONTH_DAY,
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** The earliest and latest date that can be chosen; null leaves that end open. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The date shown first; null means now. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Type type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        type = builder.type == null ? Type.ALL : builder.type;
        startDate = copyOf(builder.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate = copyOf(builder.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        boolean[] shown = shownFields(type);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = addWheel(shown[i]);
            final int field = FIELDS[i];
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(field, newVal);
                }
            });
        }
        wheels[0].setMinValue(startDate.get(Calendar.YEAR));
        wheels[0].setMaxValue(Math.max(startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR)));
        setWheelRange(1, 1, 12);
        setWheelRange(3, 0, 23);
        setWheelRange(4, 0, 59);
        setWheelRange(5, 0, 59);
        setDate(builder.date);
    }

    /** Which of year, month, day, hour, minute, second a type shows. */
    private static boolean[] shownFields(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY_HOUR_MIN:
                return new boolean[]{true, true, true, true, true, false};
            case YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false, false};
            case YEAR_MONTH:
                return new boolean[]{true, true, false, false, false, false};
            case YEAR:
                return new boolean[]{true, false, false, false, false, false};
            case MONTH_DAY:
                return new boolean[]{false, true, true, false, false, false};
            case HOURS_MINS:
                return new boolean[]{false, false, false, true, true, false};
            case ALL:
            default:
                return new boolean[]{true, true, true, true, true, true};
        }
    }

    public Type getType() {
        return type;
    }

    /** Puts the wheels on this date (null means now), kept inside the range. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        clampToRange();
        updateWheels();
    }

    /** The date the wheels now show, kept inside the range. */
    public Date getSelectedDate() {
        return current.getTime();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getSelectedDate(), getSubmitView());
        }
    }

    /** Puts the wheels on this date and presses "确定". */
    public void selectAndConfirm(Calendar date) {
        setDate(date);
        getSubmitView().performClick();
    }

    private void onWheelChanged(int field, int value) {
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the new month, e.g. 31 March becomes 30 April.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clampToRange();
        updateWheels();
    }

    private void clampToRange() {
        if (current.before(startDate)) {
            current.setTimeInMillis(startDate.getTimeInMillis());
        } else if (current.after(endDate)) {
            current.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    private void updateWheels() {
        setWheelRange(2, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < FIELDS.length; i++) {
            int value = current.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheels[i].setValue(value);
        }
    }

    private void setWheelRange(int index, int min, int max) {
        wheels[index].setMinValue(min);
        wheels[index].setMaxValue(max);
    }

    private static Calendar copyOf(Calendar source, int year, int month, int day, int hour, int minute, int second) {
        Calendar copy = Calendar.getInstance();
        if (source != null) {
            copy.setTimeInMillis(source.getTimeInMillis());
        } else {
            copy.set(year, month, day, hour, minute, second);
        }
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }
}
