/*
 * Records how one control is linked to another: the setting id, the linked field id and the
 * relation type code, all kept as strings in a plain serializable bean.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class RelateSetModel implements Serializable{
    public String relateElementId;//设置id
    public String relateElementItemId;//被关联控件id
    /**
     * Type codes are strings, so compare with "1" or "2" rather than numbers.
     */
    public String relateType;//关联方式1 单选 2 下拉

    public String getRelateElementId() {
        return relateElementId;
    }

    public void setRelateElementId(String relateElementId) {
        this.relateElementId = relateElementId;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateElementItemId() {
        return relateElementItemId;
    }

    public void setRelateElementItemId(String relateElementItemId) {
        this.relateElementItemId = relateElementItemId;
    }
}
