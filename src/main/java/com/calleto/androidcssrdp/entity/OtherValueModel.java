/*
 * Holds one id/value pair of a map point; id and value have only getters, while dataValue has only
 * a setter and is written after loading.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A field value of a map point. dataValue carries the value as a query condition when the point is
 * opened.
 */
public class OtherValueModel implements Serializable {
    public String id;
    public String value;
    public String dataValue;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
