/*
 * Lists the kinds of report block, each pairing a string code with a Chinese display label. Codes
 * are compared as strings, so resolving a code to a constant means comparing it with getCode() of
 * each constant from values(). The codes are unique across the constants shown.
 */
package com.calleto.androidcssrdp.entity;

public enum ReportBlockTypeEnum {
    DATACHART("0","数据表"),
    COLUMNCHART("1","柱形图"),
    LINECHART("2","折线图"),
    PIECHART("3","饼图"),
    MAPCHART("4","地图"),
    BOARDCHART("5","仪表盘"),
    FUNNELCHART("6","漏斗图"),
    HYPERLINK("7","超链接"),
    TARGETCARD("8","指标卡"),
    SLIDESHOW("9","轮播图"),
    /**
     * COMMONUSE carries code "16" but is declared before "10", so a constant's ordinal() does not
     * equal its numeric code; compare codes, not ordinals.
     */
    COMMONUSE("16","常用入口"),
    APPROVING("10","待审信息"),
    NOTICE("11","公告通知"),
    COMMONFORM("12","常用表单"),
    REMIND("13","消息提醒"),
    IMPORTANT("14","重要事项"),
    BOSSMESSAGE("15","老板说说"),
    NEWS("17","新闻资讯"),
    SCHEDULE("18","日程管理"),
    QUERY("19","查询条件"),
    WORDCLOUNDS("20","词云"),
    DETAIL("21","本文详情"),
    DESCRIBE("22","描述"),
    MYTASK("23","我的申请"),
    POINTMAP("24","点位图"),
    RADAR("25","雷达图"),
    WEATHER("26","天气"),
    BIZFLOW("27","业务流"),
    RESBOARD("28","资源看板"),
    BIM("29","BIM"),
    BOARD("30","看板"),
    MENU("31","菜单控件"),
    MULTITARGETCARD("32","多值指标卡");

    private String code;

    private String message;

    ReportBlockTypeEnum(String code,String message){
        this.code=code;
        this.message=message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so calling setCode or setMessage changes that
     * constant for all of its users until the process ends.
     */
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
