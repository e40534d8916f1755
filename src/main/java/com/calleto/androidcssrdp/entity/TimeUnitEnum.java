/*
 * Pairs each reminder unit with a code and a display message, both set once by the constructor and
 * read through getters. Nothing here turns a code back into a constant, so a lookup must compare
 * getCode itself.
 */
package com.calleto.androidcssrdp.entity;

/**
 * Units of a schedule reminder. The codes are the ids of MyApp.remindTypeList ("" none, "0"
 * minutes, "1" hours, "2" days, "3" weeks); the message is the text shown after the value.
 */
public enum TimeUnitEnum {
    NULL("", "无"),
    MIN("0", "分钟"),
    HOUR("1", "小时"),
    DAY("2", "天"),
    WEEK("3", "周"),
    MONTH("4", "月"),
    YEAR("5", "年");

    private String code;
    private String message;

    TimeUnitEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
