/*
 * Serializable holder for one bottom-menu entry: drawable resource ids and colour strings for its
 * normal and selected states, a display name, and strings for operation, quick-entry number, id,
 * model and weight. Every field is public and most have getter/setter pairs. Only getOperation and
 * getNewItem change what they return: they turn null into "" and 0.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class AppBottomMenu implements Serializable {


    public int normalDrawableId;
    public int selectDrawableId;

    public String normalColor;
    public String selectColor;

    /**
     * Sets only the normal drawable id and the name. selectDrawableId stays 0 and the colour, id,
     * model, weight and operation strings stay null until they are set.
     */
    public AppBottomMenu(int normalDrawableId, String showName) {
        this.normalDrawableId = normalDrawableId;
        this.showName = showName;
    }

    /**
     * Returns "" in place of null, so callers can display or compare the result without a null
     * check.
     */
    public String getOperation() {

        if (operation == null) {
            return "";
        }
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String operation;

    /**
     * There is no matching getter, so quickEntryNo is read through the public field.
     */
    public void setQuickEntryNo(String quickEntryNo) {
        this.quickEntryNo = quickEntryNo;
    }

    public String quickEntryNo;

    /**
     * Null is read as 0, so callers always get a non-null value even after setNewItem(null).
     */
    public Integer getNewItem() {
        if (newItem == null) {
            return 0;
        } else {
            return newItem;
        }
    }

    public void setNewItem(Integer newItem) {
        this.newItem = newItem;
    }

    /**
     * Starts at 0, but the setter or direct assignment to this public field can make it null.
     */
    public Integer newItem = 0;

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String showName;


    public int getSelectDrawableId() {
        return selectDrawableId;
    }

    public void setSelectDrawableId(int selectDrawableId) {
        this.selectDrawableId = selectDrawableId;
    }

    public int getNormalDrawableId() {
        return normalDrawableId;
    }

    public void setNormalDrawableId(int normalDrawableId) {
        this.normalDrawableId = normalDrawableId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String id;

    public String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }


    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
