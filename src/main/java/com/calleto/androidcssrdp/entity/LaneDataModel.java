/*
 * Id and display name of one lane of a resource board, both read-only.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A horizontal lane of a resource board.
 */
public class LaneDataModel implements Serializable {
    public String id;
    public String showName;

    public String getId() {
        return id;
    }

    public String getShowName() {
        return showName;
    }
}
