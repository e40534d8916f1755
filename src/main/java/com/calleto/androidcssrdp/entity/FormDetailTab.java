/*
 * One tab of a record detail: its id, its label and its showType code. The code is kept as text,
 * so unknown codes pass through unchanged.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A tab of the tabbed record detail; showType picks the page kind ("0" data list, ...).
 */
public class FormDetailTab implements Serializable {
    public String id;
    public String name;
    public String showType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowType() {
        return showType;
    }
}
