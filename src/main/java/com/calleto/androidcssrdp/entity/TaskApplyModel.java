/*
 * Holds one task for a list row: id, title, creation time, taskApprovalLinkName and an
 * AccessModel, read through getters only. Nothing is derived; every value is returned as loaded.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A task (application) in the task lists.
 */
public class TaskApplyModel implements Serializable {
    public String id;
    public String title;
    public String createTime;
    public String taskApprovalLinkName;
    public AccessModel accessModel;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTaskApprovalLinkName() {
        return taskApprovalLinkName;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
