/*
 * Holds the three values that locate a task's form record, billId, billType and billUrl, as
 * Strings read through getters; none is checked or derived here.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * The form record behind a task: billType is the form id, billId the record id.
 */
public class TaskFormModel implements Serializable {
    public String billId;
    public String billType;
    public String billUrl;

    public String getBillId() {
        return billId;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillUrl() {
        return billUrl;
    }
}
