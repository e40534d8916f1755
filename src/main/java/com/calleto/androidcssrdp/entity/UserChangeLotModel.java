/*
 * Holds one trace change: the type code and its display name, the name changed to, and start and
 * end times each split into a day and an hourSecond String, all read through getters only.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A change in a user's trace (type "0" role, "1" department, "2" group).
 */
public class UserChangeLotModel implements Serializable {
    public String type;
    public String typeName;
    public String name;
    public String day;
    public String hourSecond;
    /**
     * The end fields stay null when nothing set them, as no field has an initialiser.
     */
    public String endDay;
    public String endHourSecond;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public String getHourSecond() {
        return hourSecond;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEndHourSecond() {
        return endHourSecond;
    }
}
