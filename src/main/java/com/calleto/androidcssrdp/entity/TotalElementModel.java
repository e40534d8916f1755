/*
 * Describes one element by elementCnName and elementEnName, its format, elementType, setType,
 * itemSort and an IsUpperCase flag. It keeps three separate value strings: value, showValue and
 * realShowValue. It is a Serializable bean whose getters return each field as stored, so none of
 * them maps null to a default.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class TotalElementModel implements Serializable {
    public String elementCnName;
    public String elementEnName;
    public String format;
    /**
     * Capitalized unlike the other fields, so code reading the field directly must write
     * IsUpperCase. getIsUpperCase and setIsUpperCase reach it under the usual bean names.
     */
    public String IsUpperCase;

    public String getIsUpperCase() {
        return IsUpperCase;
    }

    public void setIsUpperCase(String isUpperCase) {
        IsUpperCase = isUpperCase;
    }

    public String elementType;
    public String setType;
    public String value;

    /**
     * No getter or setter derives one of value, showValue or realShowValue from another, so each
     * must be set on its own.
     */
    public String getRealShowValue() {
        return realShowValue;
    }

    public void setRealShowValue(String realShowValue) {
        this.realShowValue = realShowValue;
    }

    public String realShowValue;
    public String itemSort;

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String showValue;

    public String getElementEnName() {
        return elementEnName;
    }

    public void setElementEnName(String elementEnName) {
        this.elementEnName = elementEnName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getElementCnName() {
        return elementCnName;
    }

    public void setElementCnName(String elementCnName) {
        this.elementCnName = elementCnName;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }
}
