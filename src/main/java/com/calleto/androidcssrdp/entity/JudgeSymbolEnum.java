/*
 * Maps each comparison to a string code and a message. Codes "0" to "7" carry operator text or
 * is-null checks, "26" and "27" carry like and not like, and "28" to "33" carry text comparing
 * against the current time. No constant uses codes 8 to 25.
 */
package com.calleto.androidcssrdp.entity;

public enum JudgeSymbolEnum {

    EQUAL("0","="),

    GREATER("1",">"),

    LESS("2","<"),

    GREATEROREQUAL("3",">="),

    LESSOREQUAL("4","<="),

    NOTREQUAL("5","<>"),

    NULL("6"," is null "),

    NOTNULL("7"," is not null "),
    //字符串(且只有字符串)
    CONTAINS("26"," like "),

    NOT_CONTAINS("27"," not like"),

    GREATER_NOW("28","大于当前时间"),

    GREATEROREQUAL_NOW("29","大于等于当前时间"),

    LESS_NOW("30","小于当前时间"),

    LESSOREQUAL_NOW("31","小于等于当前时间"),

    EQUALS_NOW("32","等于当前时间"),

    NOTREQUAL_NOW("33","不等于当前时间");

    JudgeSymbolEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
