/*
 * Describes one query field of a form: its element id and name, a display alias, and flags for
 * exact and range matching. It does not implement Serializable, so a Serializable object that
 * holds one in a non-transient field fails when written.
 */
package com.calleto.androidcssrdp.entity;

public class FormCondition {
    public String elementId;
    public String elementEnName;
    //精准查询：1=精准，0=模糊
    public String isExact;
    //查询字段别名
    public String elementCnName;
    //范围查询：1=范围，0=非范围
    public String isRange;

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementEnName() {
        return elementEnName;
    }

    public void setElementEnName(String elementEnName) {
        this.elementEnName = elementEnName;
    }

    public String getIsExact() {
        return isExact;
    }

    public void setIsExact(String isExact) {
        this.isExact = isExact;
    }

    public String getElementCnName() {
        return elementCnName;
    }

    public void setElementCnName(String elementCnName) {
        this.elementCnName = elementCnName;
    }

    public String getIsRange() {
        return isRange;
    }

    public void setIsRange(String isRange) {
        this.isRange = isRange;
    }
}
