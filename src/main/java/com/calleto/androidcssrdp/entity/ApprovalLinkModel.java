/*
 * Mutable data holder for one approval link. It holds the link's id, name and type, a
 * flow-direction id, and the id and name of a main-flow link. It also holds a list of
 * JudgeConditionModel and a list of TimerCnEnModel. Each field is public and also has a plain
 * getter/setter pair. No getter supplies defaults, so any field that is not set reads as null.
 */
package com.calleto.androidcssrdp.entity;

import java.util.List;

public class ApprovalLinkModel {

    public String approvalLinkId;
    public String approvalLinkName;
    public String type;
    public String flowDirectionId;

    public String getMainFlowLinkId() {
        return mainFlowLinkId;
    }

    public void setMainFlowLinkId(String mainFlowLinkId) {
        this.mainFlowLinkId = mainFlowLinkId;
    }

    public String getMainFlowLinkName() {
        return mainFlowLinkName;
    }

    public void setMainFlowLinkName(String mainFlowLinkName) {
        this.mainFlowLinkName = mainFlowLinkName;
    }

    public String mainFlowLinkId;
    public String mainFlowLinkName;


    /**
     * Null until it is assigned. setValueList stores the caller's list reference, so later changes
     * the caller makes to that list are seen through this field.
     */
    public List<JudgeConditionModel> valueList;

    /**
     * Also null until it is assigned. setVariableCnEn stores the given reference, so the list is
     * shared with the caller rather than copied.
     */
    public List<TimerCnEnModel> variableCnEn;

    public String getApprovalLinkId() {
        return approvalLinkId;
    }

    public void setApprovalLinkId(String approvalLinkId) {
        this.approvalLinkId = approvalLinkId;
    }

    public String getApprovalLinkName() {
        return approvalLinkName;
    }

    public void setApprovalLinkName(String approvalLinkName) {
        this.approvalLinkName = approvalLinkName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getFlowDirectionId() {
        return flowDirectionId;
    }

    public void setFlowDirectionId(String flowDirectionId) {
        this.flowDirectionId = flowDirectionId;
    }


    public List<JudgeConditionModel> getValueList() {
        return valueList;
    }

    public void setValueList(List<JudgeConditionModel> valueList) {
        this.valueList = valueList;
    }




    public List<TimerCnEnModel> getVariableCnEn() {
        return variableCnEn;
    }

    public void setVariableCnEn(List<TimerCnEnModel> variableCnEn) {
        this.variableCnEn = variableCnEn;
    }
}
