/*
 * Plain data holder for one judge condition, with seventeen public fields. They cover the compared
 * variable, the symbol and value, bracket text, the relation to neighbouring conditions, and ids
 * and names of the line and approval links. It has an empty constructor and an all-fields
 * constructor. Every getter returns its field with no null defaulting, and every setter only
 * assigns. Unlike the other entities here, it does not implement Serializable.
 */
package com.calleto.androidcssrdp.entity;

public class JudgeConditionModel {
    /**
     * The fields are public as well as having accessors, so callers can read them directly. Null
     * defaulting added to a getter later would not reach those direct reads.
     */
    public String id;//唯一标识
    public String approvalLinkId;//审批环节
    public String judgeRelation;//判断条件关联（与或非）
    public String judgeSimbol;//比较符号类型
    public String judgeValue;//比较值
    public String lineId;//线的id
    public String variableName;//变量名称
    public String variableEnName;//变量英文名称
    public String variableType;// 变量类型
    public String leftBracket;//左括号
    public String rightBracket; //右括号
    /**
     * isGlobal is kept as a String rather than a boolean, so checks must compare against the exact
     * text the data carries.
     */
    public String isGlobal;//是否全局变量
    public String approvalLinkName;//审批环节名称
    public String mainFlowLinkId;//主审批环节id
    public String mainFlowLinkName;//主审批环节名称
    /**
     * step is the only primitive field, so an unset value reads as 0 rather than null, and a
     * caller cannot tell "not given" from zero.
     */
    public int step;//步长是否
    public String flag;//数据是否可删除标识


    /**
     * Leaves every String field null and step at 0, so each getter on a fresh instance returns
     * null except getStep, which returns 0.
     */
    public JudgeConditionModel() {
    }


    /**
     * Sixteen of the seventeen parameters are Strings, so swapping two arguments still compiles
     * and silently stores values in the wrong fields. Check call sites against this order: id,
     * approvalLinkId, judgeRelation, judgeSimbol, judgeValue, lineId, variableName,
     * variableEnName, variableType, leftBracket, rightBracket, isGlobal, approvalLinkName,
     * mainFlowLinkId, mainFlowLinkName, step, flag.
     */
    public JudgeConditionModel(String id, String approvalLinkId, String judgeRelation, String judgeSimbol, String judgeValue, String lineId, String variableName, String variableEnName, String variableType, String leftBracket, String rightBracket, String isGlobal, String approvalLinkName, String mainFlowLinkId, String mainFlowLinkName, int step, String flag) {
        this.id = id;
        this.approvalLinkId = approvalLinkId;
        this.judgeRelation = judgeRelation;
        this.judgeSimbol = judgeSimbol;
        this.judgeValue = judgeValue;
        this.lineId = lineId;
        this.variableName = variableName;
        this.variableEnName = variableEnName;
        this.variableType = variableType;
        this.leftBracket = leftBracket;
        this.rightBracket = rightBracket;
        this.isGlobal = isGlobal;
        this.approvalLinkName = approvalLinkName;
        this.mainFlowLinkId = mainFlowLinkId;
        this.mainFlowLinkName = mainFlowLinkName;
        this.step = step;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApprovalLinkId() {
        return approvalLinkId;
    }

    public void setApprovalLinkId(String approvalLinkId) {
        this.approvalLinkId = approvalLinkId;
    }

    public String getJudgeRelation() {
        return judgeRelation;
    }

    public void setJudgeRelation(String judgeRelation) {
        this.judgeRelation = judgeRelation;
    }

    public String getJudgeSimbol() {
        return judgeSimbol;
    }

    public void setJudgeSimbol(String judgeSimbol) {
        this.judgeSimbol = judgeSimbol;
    }

    public String getJudgeValue() {
        return judgeValue;
    }

    public void setJudgeValue(String judgeValue) {
        this.judgeValue = judgeValue;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableEnName() {
        return variableEnName;
    }

    public void setVariableEnName(String variableEnName) {
        this.variableEnName = variableEnName;
    }

    public String getVariableType() {
        return variableType;
    }

    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }

    public String getLeftBracket() {
        return leftBracket;
    }

    public void setLeftBracket(String leftBracket) {
        this.leftBracket = leftBracket;
    }

    public String getRightBracket() {
        return rightBracket;
    }

    public void setRightBracket(String rightBracket) {
        this.rightBracket = rightBracket;
    }

    public String getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(String isGlobal) {
        this.isGlobal = isGlobal;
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
