/*
 * Describes one comparison rule between an entered element (id and value) and a target item, with
 * the rule symbol, a child-element flag and a Boolean result slot.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class CompareModel implements Serializable {
    public String targetElementId; //比较对象1 用户录入的
    public String targetElementValue;//比较对象1 用户录入的
    public String targetElementItemId; //比较对象2   用户录入的
    /**
     * A free string that this class neither checks nor applies.
     */
    public String judgeSymbol;//比较规则
    public String isChildElement; //总对象1  是 呈现选择该规则的上级目录

    /**
     * Starts as Boolean.FALSE, so an unevaluated rule reads as not passed. Being a boxed Boolean
     * it can still be set to null, and that throws if it is unboxed in a condition.
     */
    public Boolean resultIsOk = false;//判断结果是否符合规则

    public Boolean getResultIsOk() {
        return resultIsOk;
    }

    public void setResultIsOk(Boolean resultIsOk) {
        this.resultIsOk = resultIsOk;
    }

    public String getTargetElementId() {
        return targetElementId;
    }

    public void setTargetElementId(String targetElementId) {
        this.targetElementId = targetElementId;
    }

    public String getTargetElementItemId() {
        return targetElementItemId;
    }

    public void setTargetElementItemId(String targetElementItemId) {
        this.targetElementItemId = targetElementItemId;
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

    public String getIsChildElement() {
        return isChildElement;
    }

    public void setIsChildElement(String isChildElement) {
        this.isChildElement = isChildElement;
    }


}
