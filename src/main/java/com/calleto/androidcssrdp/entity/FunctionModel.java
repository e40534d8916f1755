/*
 * Pairs a drawable resource id with a label. drawableId is 0 after the empty constructor, and 0 is
 * never a valid Android resource id.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A function entry with its icon (a drawable resource id) and its name, e.g. a share target.
 */
public class FunctionModel implements Serializable {
    public int drawableId;
    public String name;

    public FunctionModel() {
    }

    public FunctionModel(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }
}
