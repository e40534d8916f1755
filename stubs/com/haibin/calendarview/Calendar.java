// Stand-in for haibin CalendarView (com.haibin.calendarview), not served here: one calendar day.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A day (month counts from 1) with its marks: a scheme colour and schemes. toString() gives
 * yyyyMMdd, the key of CalendarView.setSchemeDate's map.
 */
public class Calendar implements Serializable {

    /** One mark on a day. */
    public static class Scheme implements Serializable {
    }

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private final List<Scheme> schemes = new ArrayList<>();

    public Calendar() {
    }

    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        return calendar;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    /** The weekday: 0 for Sunday up to 6 for Saturday. */
    public int getWeek() {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        return date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
