/*
 * Holds one token as a type and value pair; the two-argument constructor builds it directly, and
 * only value can be changed afterwards.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A token of a calculation expression: type "static" (a number), "symbol" or "compare" (an operator
 * id), with its value.
 */
public class TypeValueModel implements Serializable {
    public String type;
    public String value;

    /**
     * Leaves both fields null, for code that writes the public fields afterwards.
     */
    public TypeValueModel() {
    }

    public TypeValueModel(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
