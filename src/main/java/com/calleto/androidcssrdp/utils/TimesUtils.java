/*
 * Converts between date texts, epoch milliseconds and calendar parts, and formats recording
 * durations. Format keys or patterns pass through toPattern to a DateFormatEnum pattern. Date
 * texts pass through parse, which tries PATTERNS strictly and in order. Unit names pass through
 * calendarField, which the add and difference functions share. Calendars and formatters are
 * created per call, with the device's default time zone and Locale.CHINA.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.DateFormatEnum;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the form formulas (date functions work on epoch milliseconds) and of the
 * voice recorder.
 */
public class TimesUtils {

    /** Patterns tried, longest first, when a date text comes without its format. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy-MM", "yyyy", "HH:mm:ss", "HH:mm"};

    /**
     * A DAY is a fixed 24 hours, so the elapsed-time differences below ignore daylight-saving
     * shifts.
     */
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Pattern of a date format: a DateFormatEnum key ("0".."4") or a pattern itself. */
    private static String toPattern(String format) {
        // An empty or "null" format falls back to the plain date pattern.
        if (Utils.stringIsEmpty(format)) {
            return DateFormatEnum.DATE.getMessage();
        }
        for (DateFormatEnum e : DateFormatEnum.values()) {
            // A match by the enum key or by the pattern text itself gives the enum's pattern.
            if (e.getKey().equals(format) || e.getMessage().equals(format)) {
                return e.getMessage();
            }
        }
        // Any other text containing a date or time letter is used as a raw SimpleDateFormat
        // pattern. Text without such a letter gets the plain date pattern.
        if (format.indexOf('y') >= 0 || format.indexOf('M') >= 0 || format.indexOf('d') >= 0
                || format.indexOf('H') >= 0 || format.indexOf('m') >= 0) {
            return format;
        }
        return DateFormatEnum.DATE.getMessage();
    }

    /** Milliseconds (text, possibly "1.7E12" or "123.0") formatted with the date format. */
    public static String doGetDecimalTimeToString(String millis, String format) {
        // Empty or "null" text gives "".
        if (Utils.stringIsEmpty(millis)) {
            return "";
        }
        long time;
        try {
            // BigDecimal accepts scientific and decimal forms, and longValue drops the fraction,
            // e.g. "1.7E12" gives 1700000000000 and "123.9" gives 123.
            time = new BigDecimal(millis.trim()).longValue();
        } catch (NumberFormatException e) {
            // Text that is not a number is handed back unchanged rather than formatted.
            return millis;
        }
        return new SimpleDateFormat(toPattern(format), Locale.CHINA).format(new Date(time));
    }

    /** The DateFormatEnum key of the shape of a date text, "0" (date) when none fits. */
    public static String doGetTimeFormat(String time) {
        if (Utils.stringIsEmpty(time)) {
            return DateFormatEnum.DATE.getKey();
        }
        String t = time.trim();
        // Each regex must match the whole trimmed text, e.g. "2024-5-3 8:00" gives the DATEHOURMIN
        // key. Full dates and bare times match none of them and end with the DATE key.
        if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}")) {
            return DateFormatEnum.DATETIME.getKey();
        }
        if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
            return DateFormatEnum.DATEHOURMIN.getKey();
        }
        if (t.matches("\\d{4}-\\d{1,2}")) {
            return DateFormatEnum.YEARMONTH.getKey();
        }
        if (t.matches("\\d{4}")) {
            return DateFormatEnum.YEAR.getKey();
        }
        return DateFormatEnum.DATE.getKey();
    }

    /** Calendar field of a unit name, English or Chinese; -1 when unknown. */
    private static int calendarField(String unit) {
        if (unit == null) {
            return -1;
        }
        // Upper-casing folds case, so "mm" means months, not minutes; minutes must be written
        // "MIN", "MI" or "MINUTE". The Chinese names are unaffected.
        String u = unit.trim().toUpperCase(Locale.ROOT);
        if (u.equals("YEAR") || u.equals("YYYY") || u.equals("Y") || u.equals("年")) {
            return Calendar.YEAR;
        }
        if (u.equals("MONTH") || u.equals("MM") || u.equals("月")) {
            return Calendar.MONTH;
        }
        if (u.equals("WEEK") || u.equals("W") || u.equals("周") || u.equals("星期")) {
            return Calendar.WEEK_OF_YEAR;
        }
        if (u.equals("DAY") || u.equals("DD") || u.equals("D") || u.equals("日") || u.equals("天")) {
            return Calendar.DAY_OF_MONTH;
        }
        if (u.equals("HOUR") || u.equals("HH") || u.equals("H") || u.equals("时") || u.equals("小时")) {
            return Calendar.HOUR_OF_DAY;
        }
        if (u.equals("MINUTE") || u.equals("MIN") || u.equals("MI") || u.equals("分") || u.equals("分钟")) {
            return Calendar.MINUTE;
        }
        if (u.equals("SECOND") || u.equals("SS") || u.equals("S") || u.equals("秒")) {
            return Calendar.SECOND;
        }
        return -1;
    }

    /** The time plus value units (years, months, days, ...); unknown units count as days. */
    public static long doGetAfterYear(long time, String unit, int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int field = calendarField(unit);
        // Calendar.add clamps the day when needed, e.g. the 31st plus one month gives the last day
        // of the next month.
        calendar.add(field < 0 ? Calendar.DAY_OF_MONTH : field, value);
        return calendar.getTimeInMillis();
    }

    /**
     * One part of the time: YEAR, MONTH (1-12), DAY (of the month), HOUR, MINUTE, SECOND or
     * WEEKNUM (week of the year).
     */
    public static long doGetTimeDetail(long time, String dataType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String type = dataType == null ? "" : dataType.trim().toUpperCase(Locale.ROOT);
        if (type.equals("YEAR")) {
            return calendar.get(Calendar.YEAR);
        }
        if (type.equals("MONTH")) {
            // Calendar months count from 0, hence the +1.
            return calendar.get(Calendar.MONTH) + 1;
        }
        if (type.equals("HOUR")) {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
        if (type.equals("MINUTE")) {
            return calendar.get(Calendar.MINUTE);
        }
        if (type.equals("SECOND")) {
            return calendar.get(Calendar.SECOND);
        }
        if (type.equals("WEEKNUM")) {
            // Week numbering follows the first-day-of-week rules of the device's default locale.
            return calendar.get(Calendar.WEEK_OF_YEAR);
        }
        // Any other type, including DAY, null and unknown names, gives the day of the month.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * end minus start in the unit: whole years and months by the calendar, days, hours, minutes
     * and seconds by elapsed time (unknown units count as days).
     */
    public static long doGetTimesDValue(long start, long end, String unit) {
        int field = calendarField(unit);
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            Calendar s = Calendar.getInstance();
            s.setTimeInMillis(start);
            Calendar e = Calendar.getInstance();
            e.setTimeInMillis(end);
            // Only the year and month fields are compared, and days are ignored: from the 31st of
            // one month to the 1st of the next is 1 month. Fourteen months give 1 year, because
            // the division truncates.
            long months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12L
                    + (e.get(Calendar.MONTH) - s.get(Calendar.MONTH));
            return field == Calendar.YEAR ? months / 12 : months;
        }
        // The other units divide the elapsed milliseconds and truncate toward zero, e.g. 36 hours
        // is 1 day, and a start after the end gives a negative count.
        long diff = end - start;
        switch (field) {
            case Calendar.WEEK_OF_YEAR:
                return diff / (7 * DAY);
            case Calendar.HOUR_OF_DAY:
                return diff / HOUR;
            case Calendar.MINUTE:
                return diff / MINUTE;
            case Calendar.SECOND:
                return diff / SECOND;
            default:
                return diff / DAY;
        }
    }

    /**
     * The date text written in the pattern of a DateFormatEnum key, e.g. "2024-5-3 8:00" with
     * key "0" gives "2024-05-03". A text no pattern reads is returned as is.
     */
    public static String formatString(String value, String typeCode) {
        // Reads the text with whichever known pattern fits it and then writes it in the key's
        // pattern.
        Date date = parse(value);
        if (date == null) {
            return value;
        }
        return new SimpleDateFormat(toPattern(typeCode), Locale.CHINA).format(date);
    }

    /** Milliseconds of a date text in any of the known patterns, 0 when none reads it. */
    public static long string2Long(String value) {
        Date date = parse(value);
        return date == null ? 0L : date.getTime();
    }

    private static Date parse(String value) {
        if (Utils.stringIsEmpty(value)) {
            return null;
        }
        // Slashes become dashes, so "2024/5/3" is read like "2024-5-3".
        String v = value.trim().replace('/', '-');
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects values such as month 13 instead of rolling them into the next
            // year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(v, position);
            // the pattern must read the whole text
            if (date != null && position.getIndex() == v.length()) {
                return date;
            }
        }
        return null;
    }

    /** A duration as "mm:ss" (or "h:mm:ss" from one hour on), e.g. 65000 gives "01:05". */
    public static String long2String(long time) {
        // Fractions of a second are truncated, e.g. 3725000 ms gives 1 hour, 2 minutes and 5
        // seconds, shown as "1:02:05".
        long totalSeconds = time / SECOND;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
