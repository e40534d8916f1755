/*
 * Holds only formElementId, read through a getter and null until the public field is written.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A field of a report link; formElementId names the value passed on.
 */
public class ReportHrefMapDetail implements Serializable {
    public String formElementId;

    public String getFormElementId() {
        return formElementId;
    }
}
