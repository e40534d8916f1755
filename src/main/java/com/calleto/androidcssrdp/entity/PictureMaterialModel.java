/*
 * Holds a description and its attachment list, read through getters; both are null until set,
 * since neither field has an initialiser.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A poster picture with its description.
 */
public class PictureMaterialModel implements Serializable {
    public String description;
    public List<Attachment> list;

    public String getDescription() {
        return description;
    }

    public List<Attachment> getList() {
        return list;
    }
}
