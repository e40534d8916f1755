/*
 * Holds one expression element: its element and expression ids, a display name, a type, item and
 * sub-item ids, a result string and an int weight. Fields are public, and only getItemId adds
 * behaviour beyond plain reads and writes.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class ExpressionModel implements Serializable {

    public String result;
    public String expElementId;
    public String itemId;
    public String expId;
    public String elementCnName;
    public String type;
    public String subItemId;
    /**
     * Reads as 0 when never set, because it is a primitive int and not a nullable Integer.
     */
    public int weight;

    public String getExpElementId() {
        return expElementId;
    }

    public void setExpElementId(String expElementId) {
        this.expElementId = expElementId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getItemId() {
        // Returns "" in place of null so callers can compare or concatenate without a null check.
        // Code that reads the public itemId field directly still sees null.
        if (itemId == null) {
            return "";
        }
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getElementCnName() {
        return elementCnName;
    }

    public void setElementCnName(String elementCnName) {
        this.elementCnName = elementCnName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
