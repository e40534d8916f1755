/*
 * A read-only pair from the login answer. enName is kept as plain text, so matching it to a
 * CommonEntryEnum is left to the reader.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A common entry of the login answer: enName names a CommonEntryEnum, showName is its label.
 */
public class CommonEntryModel implements Serializable {
    public String enName;
    public String showName;

    public String getEnName() {
        return enName;
    }

    public String getShowName() {
        return showName;
    }
}
