/*
 * One legend entry of a resource board: id, alias, colour, count as text, and a fill flag. fill
 * starts true, so every legend is shown until it is switched off with setFill(false).
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A legend of a resource board. fill tells whether its resources are shown (filled swatch); the
 * user toggles it.
 */
public class LegendModel implements Serializable {
    public String id;
    public String alias;
    public String color;
    public String count;
    public boolean fill = true;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }
}
