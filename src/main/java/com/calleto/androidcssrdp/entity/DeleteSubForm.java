/*
 * Pairs a child form id with a data id, so one object points at one row of that child form; both
 * fields are public, unchecked and may be null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class DeleteSubForm implements Serializable {
    public String childFormId; //子表Id
    public String dataId;  //数据Id

    public String getChildFormId() {
        return childFormId;
    }

    public void setChildFormId(String childFormId) {
        this.childFormId = childFormId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
