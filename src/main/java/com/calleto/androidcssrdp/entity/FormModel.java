/*
 * Holds one form's description: ids and names, child-form and application flags, layout, icon and
 * colour, state, description, call method, original customer name, bill type, access data and an
 * int weight. Two getters add defaults: getIconColor falls back to the app theme colour, and
 * getBillType turns null into "". The other accessors only read or assign, and direct reads of the
 * public fields bypass both defaults.
 */
package com.calleto.androidcssrdp.entity;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;

public class FormModel implements Serializable {
    public String formId;
    public String formCnName;
    public String formEnName;
    public String isChildForm;
    public String layout;
    public String icon;
    public String iconColor;
    public String state;
    public String isApplication;
    public String describe;
    public String callMethod;
    public String originalCustomerName;
    public AccessModel accessModel;
    public String billType;
    /**
     * A primitive int, so it reads as 0 when the value is never set.
     */
    public int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIconColor() {
        // Whatever Utils.stringIsEmpty treats as empty gets Constant.theme.themeColor, read on
        // each call, so a later theme change also changes the colour for forms without one of
        // their own. The stored field is left untouched, and Constant.theme must be non-null here
        // or a NullPointerException is thrown.
        if (Utils.stringIsEmpty(iconColor)) {
            return Constant.theme.themeColor;
        } else {
            return iconColor;
        }
    }

    public String getBillType() {
        // Only null is mapped to "". An empty or blank stored value is returned as is, unlike
        // getIconColor, which uses stringIsEmpty.
        if (billType == null) {
            return "";
        }
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getCallMethod() {
        return callMethod;
    }

    public void setCallMethod(String callMethod) {
        this.callMethod = callMethod;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormCnName() {
        return formCnName;
    }

    public void setFormCnName(String formCnName) {
        this.formCnName = formCnName;
    }

    public String getFormEnName() {
        return formEnName;
    }

    public void setFormEnName(String formEnName) {
        this.formEnName = formEnName;
    }

    public String getIsChildForm() {
        return isChildForm;
    }

    public void setIsChildForm(String isChildForm) {
        this.isChildForm = isChildForm;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsApplication() {
        return isApplication;
    }

    public void setIsApplication(String isApplication) {
        this.isApplication = isApplication;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public String getOriginalCustomerName() {
        return originalCustomerName;
    }

    public void setOriginalCustomerName(String originalCustomerName) {
        this.originalCustomerName = originalCustomerName;
    }
}
