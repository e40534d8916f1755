/*
 * One field of a map point's detail: id, name, alias, type and the two title flags as text, plus
 * an untyped value.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * One field of a map point's detail. dataValue is a String or, for list fields, a list of ShowModel.
 */
public class MapChartDetailModel implements Serializable {
    public String fieldId;
    public String fieldName;
    public String alias;
    public String type;
    public String isMainTitle;
    public String isSubtitle;
    /**
     * The value is declared as Object because its shape varies, so readers must check its type
     * with instanceof before casting it.
     */
    public Object dataValue;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getAlias() {
        return alias;
    }

    public String getType() {
        return type;
    }

    public String getIsMainTitle() {
        return isMainTitle;
    }

    public String getIsSubtitle() {
        return isSubtitle;
    }

    public Object getDataValue() {
        return dataValue;
    }
}
