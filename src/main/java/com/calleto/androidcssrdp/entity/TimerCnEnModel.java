/*
 * Describes one variable as a Serializable bean with public fields and getter/setter pairs. It
 * holds the variable's variableOfCn and variableOfEn names, its value, type, format and
 * elementType, an ElementModel, and the approval step and main-flow step it belongs to. Every
 * getter returns its field as stored except getElementType, which substitutes "0" for null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class TimerCnEnModel implements Serializable {
    /**
     * idAndEnName and nameAndMainName are plain strings here. Nothing in this class builds or
     * splits them, so whatever combined form they hold comes from the code that fills them.
     */
    public String idAndEnName;
    public String nameAndMainName;
    public String isGlobal;
    public String variableOfCn;
    public String variableOfEn;
    public String variableValue;
    public String variableType;

    /**
     * A null elementType is reported as "0", so callers never see null from this getter. An
     * element type that was never set and one set to "0" look the same here, though the public
     * field still tells them apart.
     */
    public String getElementType() {
        return elementType==null?"0":elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String elementType;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String format;

    public ElementModel getElementModel() {
        return elementModel;
    }

    public void setElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    /**
     * Null until setElementModel runs or the field is written. The class has only the implicit
     * no-argument constructor, so every field starts null.
     */
    public ElementModel elementModel;
    //环节id 类型名 名
    public String approvalLinkId;
    public String approvalLinkType;
    public String approvalLinkName;

    //主流程id 名
    public String mainFlowLinkId;
    public String mainFlowLinkName;

    public String getApprovalLinkId() {
        return approvalLinkId;
    }

    public void setApprovalLinkId(String approvalLinkId) {
        this.approvalLinkId = approvalLinkId;
    }

    public String getApprovalLinkType() {
        return approvalLinkType;
    }

    public void setApprovalLinkType(String approvalLinkType) {
        this.approvalLinkType = approvalLinkType;
    }

    public String getApprovalLinkName() {
        return approvalLinkName;
    }

    public void setApprovalLinkName(String approvalLinkName) {
        this.approvalLinkName = approvalLinkName;
    }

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

    public String getIdAndEnName() {
        return idAndEnName;
    }

    public void setIdAndEnName(String idAndEnName) {
        this.idAndEnName = idAndEnName;
    }

    public String getNameAndMainName() {
        return nameAndMainName;
    }

    public void setNameAndMainName(String nameAndMainName) {
        this.nameAndMainName = nameAndMainName;
    }

    public String getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(String isGlobal) {
        this.isGlobal = isGlobal;
    }

    public String getVariableOfCn() {
        return variableOfCn;
    }

    public void setVariableOfCn(String variableOfCn) {
        this.variableOfCn = variableOfCn;
    }

    public String getVariableOfEn() {
        return variableOfEn;
    }

    public void setVariableOfEn(String variableOfEn) {
        this.variableOfEn = variableOfEn;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    public String getVariableType() {
        return variableType;
    }

    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }
}
