/*
 * Maps each jump type to a string code from "0" to "11" and a Chinese label. The code is the value
 * stored in fields such as FormShowFiled.hrefType.
 */
package com.calleto.androidcssrdp.entity;

public enum HrefTypeEnum {
    RELATEFORMDETAIL("0","关联详情"),
    REPORT("1","报表"),
    FORMSELECT("2","表单列表"),
    ORDLINK("3","普通链接"),
    FORMADD("4","表单新增"),
    HOME("5","首页"),
    BOARD("6","看板"),
    RESBOARD("7","资源看板"),
    DATAFORMDETAIL("8","数据详情"),
    TABFORMDETAL("9","页签详情"),
    BIZFLOW("10","业务流"),
    DATASOURCEDETAIL("11","数据源详情");

    HrefTypeEnum(String code, String name) {
        this.name = name;
        this.code = code;
    }

    //名称
    private String name;

    //值
    private String code;

    public String getCode() {
        return code;
    }

    /**
     * This changes the shared enum constant, so the new code or name is seen by every use of that
     * constant in the process.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
