/*
 * Represents one selectable option of a form element, holding the shown text, the value to send
 * and its selection state. It plugs into the pickerview library through IPickerViewData, so picker
 * widgets can list it directly.
 */
package com.calleto.androidcssrdp.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

public class OptionValueModel implements IPickerViewData,Serializable{
    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors. isSelect starts false and weight starts at 0.
     */
    public boolean isSelect = false;
    public String formId;
    public String elementId;
    public String showValue;
    public String deliverValue;
    public String isChecked;
    public String isAdd;
    public int weight;//级联选择器位置

    /**
     * A null isAdd reads as "", while the other string getters return null unchanged.
     */
    public String getIsAdd() {
        return isAdd == null ? "" : isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getDeliverValue() {
        return deliverValue;
    }

    public void setDeliverValue(String deliverValue) {
        this.deliverValue = deliverValue;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The picker shows showValue for this option, and a null showValue is returned as is.
     */
    @Override
    public String getPickerViewText() {
        return this.showValue;
    }
}
