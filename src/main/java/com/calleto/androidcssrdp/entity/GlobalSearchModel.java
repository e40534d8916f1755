/*
 * Holds one suggested search text as a single read-only title field.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A suggested search text.
 */
public class GlobalSearchModel implements Serializable {
    public String title;

    public String getTitle() {
        return title;
    }
}
