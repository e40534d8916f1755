/*
 * Holds one rule that compares an element of a form against a target element or value, tied to a
 * business flow, a node setting and a customer. Unlike the other model classes alongside it, its
 * fields are private, so the getters and setters are the only way in. They neither check nor
 * default anything, so unset fields read as null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class EndBasisSetModel implements Serializable {
    private String endBasisSetId;
    private String bizFlowId;
    private String nodeSetId;
    private String formId;
    private String elementId;
    private String targetFormId;
    /**
     * The target side is three separate fields: a target form, a target element and
     * targetElementValue. Nothing here makes them exclusive, so one rule object can carry both a
     * target element and a literal value at once.
     */
    private String targetElementId;
    /**
     * Kept as free text with no check against a fixed set of operators, so whatever code evaluates
     * the rule receives exactly the string stored here.
     */
    private String judgeSymbol;
    private String targetElementValue;
    private String judgeType;
    private String customerId;

    public String getEndBasisSetId() {
        return endBasisSetId;
    }

    public void setEndBasisSetId(String endBasisSetId) {
        this.endBasisSetId = endBasisSetId;
    }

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

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getTargetFormId() {
        return targetFormId;
    }

    public void setTargetFormId(String targetFormId) {
        this.targetFormId = targetFormId;
    }

    public String getTargetElementId() {
        return targetElementId;
    }

    public void setTargetElementId(String targetElementId) {
        this.targetElementId = targetElementId;
    }

    public String getJudgeSymbol() {
        return judgeSymbol;
    }

    public void setJudgeSymbol(String judgeSymbol) {
        this.judgeSymbol = judgeSymbol;
    }

    public String getTargetElementValue() {
        return targetElementValue;
    }

    public void setTargetElementValue(String targetElementValue) {
        this.targetElementValue = targetElementValue;
    }

    public String getJudgeType() {
        return judgeType;
    }

    public void setJudgeType(String judgeType) {
        this.judgeType = judgeType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
