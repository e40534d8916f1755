/*
 * Holds a parsed form definition: its name, its element list in list order, and a map of
 * inner-form relations keyed by id. Only the relation map has a setter, so it can be replaced
 * after parsing while the name and items stay as read.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A form definition (formJson): its name, its elements and the inner-form relations by id.
 */
public class JsonToEntityModel implements Serializable {
    public String formCnName;
    public List<ElementModel> items;
    public Map<String, InnerFormRelateModel> innerFormRelateList;

    public String getFormCnName() {
        return formCnName;
    }

    public List<ElementModel> getItems() {
        return items;
    }

    public Map<String, InnerFormRelateModel> getInnerFormRelateList() {
        return innerFormRelateList;
    }

    public void setInnerFormRelateList(Map<String, InnerFormRelateModel> innerFormRelateList) {
        this.innerFormRelateList = innerFormRelateList;
    }
}
