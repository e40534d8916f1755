/*
 * Each constant carries the code that a total row stores. Codes 1 to 4 work on the current page
 * and 5 to 8 on all pages, each group in the order sum, average, maximum, minimum.
 */
package com.calleto.androidcssrdp.entity;

/**
 * How a total row value is defined (TotalElementModel.setType): a fixed value, or the sum,
 * average, maximum or minimum of the current page or of all pages.
 */
public enum DefindSetTypeEnum {
    FIXEDVALUE("0"), // 固定值
    CURPAGESUM("1"), // 本页合计
    CURPAGEAVG("2"), // 本页平均值
    CURPAGEMAX("3"), // 本页最大值
    CURPAGEMIN("4"), // 本页最小值
    ALLPAGESUM("5"), // 全部合计
    ALLPAGEAVG("6"), // 全部平均值
    ALLPAGEMAX("7"), // 全部最大值
    ALLPAGEMIN("8"); // 全部最小值

    private String code;

    DefindSetTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
