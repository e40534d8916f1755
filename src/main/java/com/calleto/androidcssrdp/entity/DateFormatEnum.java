/*
 * Maps each element format code to a date pattern. getKey gives the code to match against, and
 * getMessage gives the pattern to format with.
 */
package com.calleto.androidcssrdp.entity;

/**
 * The date formats of a date element: the key is the element's format code ("0" date, "1" date
 * and time, "2" year, "3" year and month, "4" date, hour and minute), the message its pattern.
 */
public enum DateFormatEnum {
    DATE("0", "yyyy-MM-dd"),
    DATETIME("1", "yyyy-MM-dd HH:mm:ss"),
    YEAR("2", "yyyy"),
    YEARMONTH("3", "yyyy-MM"),
    /**
     * HH is the 24-hour clock, so 3 pm prints as 15.
     */
    DATEHOURMIN("4", "yyyy-MM-dd HH:mm");

    private String key;
    private String message;

    DateFormatEnum(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
