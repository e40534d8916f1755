/*
 * Holds a display value with styling strings (bgColor, color, bold), an isMain marker and
 * orginalValue, behind private fields with getters and setters, in a Serializable bean.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class ValueModel implements Serializable {
    /**
     * Starts as an empty string. getBold and getShowValue map null to an empty string on read,
     * while the getters for bgColor, color and orginalValue can return null.
     */
    private String isMain = "";
    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBold() {
        return bold==null?"":bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    private String bgColor;
    private String color;
    private String bold;
    private String orginalValue;

    public String getOrginalValue() {
        return orginalValue;
    }

    public void setOrginalValue(String orginalValue) {
        this.orginalValue = orginalValue;
    }

    public String getShowValue() {
        return showValue==null?"":showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    private String showValue;
}
