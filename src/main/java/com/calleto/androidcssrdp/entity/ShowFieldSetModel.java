/*
 * Holds the setting for showing one element within a business flow, node set and form. It records
 * the ids, an ordering weight, a title flag and a customer id. Each getter returns its field as
 * stored, so every String may be null. Weight is a primitive and reads 0 when unset.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class ShowFieldSetModel implements Serializable {
    private String showFieldSetId;
    private String bizFlowId;
    private String nodeSetId;
    private String formId;
    private String elementId;
    /**
     * A primitive int, so an unset weight reads 0 and sorts ahead of any positive weight when
     * entries are ordered by it.
     */
    private int weight;
    /**
     * Held as a String flag with no default, so callers must treat null as its own case.
     */
    private String isShowTitle;
    private String customerId;

    public String getShowFieldSetId() {
        return showFieldSetId;
    }

    public void setShowFieldSetId(String showFieldSetId) {
        this.showFieldSetId = showFieldSetId;
    }

    /**
     * Returns the business flow id, or null when it was never set.
     */
    public String getBizFlowId() {
        return bizFlowId;
    }

    public void setBizFlowId(String bizFlowId) {
        this.bizFlowId = bizFlowId;
    }

    public String getNodeSetId() {
        return nodeSetId;
    }

    public void setNodeSetId(String nodeSetId) {
        this.nodeSetId = nodeSetId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Returns the id of the element this setting applies to, or null when it was never set.
     */
    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
