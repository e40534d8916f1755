/*
 * One calendar entry: record id, taskApplyId, title, start and end times as unparsed text, and the
 * record's grants. The times stay strings, so placing the entry on a day means parsing them first.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A form record shown on one day of the calendar view.
 */
public class FormCalModel implements Serializable {
    public String id;
    public String taskApplyId;
    public String title;
    public String startTime;
    public String endTime;
    public AccessModel accessModel;

    public String getId() {
        return id;
    }

    public String getTaskApplyId() {
        return taskApplyId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
