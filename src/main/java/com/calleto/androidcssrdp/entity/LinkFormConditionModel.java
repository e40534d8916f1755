/*
 * Serializable holder linking an element and option on the own side to a target element, with a
 * judge symbol and the target's value, value name and type. All thirteen fields are public Strings
 * with no initializers, and each getter returns the raw field, so any of them may be null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class LinkFormConditionModel implements Serializable {

    /**
     * elementId and itemId are separate fields from selfElementId and selfItemId. Setting one pair
     * does not fill the other, so code must read whichever pair the data actually sets.
     */
    public  String elementId;
    /**
     * 选项id
     */
    public String itemId;
    /**
     * 本要素id
     */
    public String selfElementId;
    /**
     * 本选项id
     */
    public String selfItemId;
    /**
     * 本要素名称
     */
    public String selfElementName;
    /**
     * 本要素类型
     */
    public String selfElementType;
    /**
     * 目标要素id
     */
    public String targetElementId;
    /**
     * 判断符号
     */
    public String judgeSymbol;
    /**
     * 目标要素值
     */
    public String targetElementValue;
    /**
     * 目标要素值名字
     */
    public String targetElementValueName;
    /**
     * 目标要素名称
     */
    public String targetElementName;
    /**
     * 目标要素类型
     */
    public String targetElementType;

    /**
     * type has no doc comment and no default; getType returns null until it is set.
     */
    public  String type;

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSelfElementId() {
        return selfElementId;
    }

    public void setSelfElementId(String selfElementId) {
        this.selfElementId = selfElementId;
    }

    public String getSelfItemId() {
        return selfItemId;
    }

    public void setSelfItemId(String selfItemId) {
        this.selfItemId = selfItemId;
    }

    public String getSelfElementName() {
        return selfElementName;
    }

    public void setSelfElementName(String selfElementName) {
        this.selfElementName = selfElementName;
    }

    /**
     * Like every getter in this class, this one does no null-to-empty defaulting, unlike the type
     * getters of JudgeResultModel, so callers must check for null themselves.
     */
    public String getSelfElementType() {
        return selfElementType;
    }

    public void setSelfElementType(String selfElementType) {
        this.selfElementType = selfElementType;
    }

    public String getTargetElementId() {
        return targetElementId;
    }

    public void setTargetElementId(String targetElementId) {
        this.targetElementId = targetElementId;
    }

    /**
     * The symbol is kept as a plain String, not a JudgeSymbolEnum, so nothing here checks it
     * against a known set of codes.
     */
    public String getJudgeSymbol() {
        return judgeSymbol;
    }

    public void setJudgeSymbol(String judgeSymbol) {
        this.judgeSymbol = judgeSymbol;
    }

    /**
     * targetElementValue and targetElementValueName are stored apart. A caller that changes one
     * must update the other, or the value and its display name disagree.
     */
    public String getTargetElementValue() {
        return targetElementValue;
    }

    public void setTargetElementValue(String targetElementValue) {
        this.targetElementValue = targetElementValue;
    }

    public String getTargetElementValueName() {
        return targetElementValueName;
    }

    public void setTargetElementValueName(String targetElementValueName) {
        this.targetElementValueName = targetElementValueName;
    }

    public String getTargetElementName() {
        return targetElementName;
    }

    public void setTargetElementName(String targetElementName) {
        this.targetElementName = targetElementName;
    }

    public String getTargetElementType() {
        return targetElementType;
    }

    public void setTargetElementType(String targetElementType) {
        this.targetElementType = targetElementType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
