/*
 * Plain Serializable holder for one block row, filled from the server's row list; the empty-string
 * fallback lets both row renderers set text without null checks.
 */
package com.calleto.androidcssrdp.weight.homePage.textDetail;

import java.io.Serializable;

/**
 * One row of a text detail block: a field name and its text value, as the server sends them in
 * data.list. Null values read as "".
 */
public class TextDetailModel implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
