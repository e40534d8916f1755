/*
 * Holds one note as three Strings read through getters: who wrote it, its text and its last update
 * time, the time returned unparsed.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A progress note of a major matter.
 */
public class RecordModel implements Serializable {
    public String userName;
    public String textArea;
    public String lastUpdateTime;

    public String getUserName() {
        return userName;
    }

    public String getTextArea() {
        return textArea;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
