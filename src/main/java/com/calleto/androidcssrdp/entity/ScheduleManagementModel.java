/*
 * Holds one schedule entry: content, remark, start and end times, and the reminder amount in value
 * with its unit code in unit, all Strings read only through getters.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A schedule entry; value and unit (TimeUnitEnum code) give the reminder.
 */
public class ScheduleManagementModel implements Serializable {
    public String scheduleManagementId;
    public String content;
    public String remark;
    public String startTime;
    public String endTime;
    public String value;
    /**
     * A TimeUnitEnum code; for example "1" is HOUR, so value "2" with unit "1" reads as 2 hours.
     */
    public String unit;

    public String getScheduleManagementId() {
        return scheduleManagementId;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
