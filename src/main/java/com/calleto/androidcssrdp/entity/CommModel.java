/*
 * A mutable id and name pair. Both fields are public and also have setters, so a pair can be built
 * empty and filled later.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * An id and name pair (approval links and users of an approval step).
 */
public class CommModel implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
