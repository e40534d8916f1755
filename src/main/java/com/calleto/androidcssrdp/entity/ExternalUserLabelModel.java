/*
 * A label name and its isCheck flag. isCheck is kept as the text "0" or "1", so compare it as a
 * string, not as a boolean.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A label of external contacts; isCheck "0" when it is set on the contact, "1" when not.
 */
public class ExternalUserLabelModel implements Serializable {
    public String name;
    public String isCheck;

    public ExternalUserLabelModel() {
    }

    public ExternalUserLabelModel(String name, String isCheck) {
        this.name = name;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public String getIsCheck() {
        return isCheck;
    }
}
