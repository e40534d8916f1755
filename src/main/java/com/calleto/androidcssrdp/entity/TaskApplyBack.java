/*
 * Holds one earlier take-back as three Strings read through getters: the user's name, the creation
 * time returned unparsed, and the reason text.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * An earlier take-back of a task: who took it back, when and why.
 */
public class TaskApplyBack implements Serializable {
    public String userName;
    public String createTime;
    public String reason;

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }
}
