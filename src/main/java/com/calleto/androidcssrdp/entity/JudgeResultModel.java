/*
 * Serializable holder for one judge rule. It holds the element being judged (id, names, type,
 * form, child element), a judge type, the element or value it is compared with, a default type, a
 * message and a remind flag. All twenty fields are private Strings reached only through getters
 * and setters. Only getJudgeElementType and getCompareFormElementType turn null into an empty
 * string; every other getter can return null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class JudgeResultModel implements Serializable {
    /**
     * No field has an initializer, so a new instance starts with all twenty values null.
     */
    private String id;
    private String judgeElementId;
    private String judgeElementName;
    private String judgeElementEnName;
    private String judgeElementShowName;
    private String judgeElementType;
    /**
     * The judged side and the compared side are parallel groups (form id, element id, names, type,
     * child element name). Code handling one side usually needs the matching field from the other,
     * and nothing here keeps the two groups consistent.
     */
    private String judgeFormId;
    private String judgeChildElementName;
    private String judgeType;
    private String compareFormElementId;
    private String compareFormElementName;
    private String compareFormElementEnName;
    private String compareFormElementType;
    private String compareFormId;
    private String compareChildElementName;
    /**
     * compareValue and compareValueName are set separately, and nothing links them. Updating one
     * without the other leaves a value paired with a stale display name.
     */
    private String compareValue;
    private String compareValueName;
    private String defaultType;
    private String judgeMessage;
    private String isRemind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJudgeElementId() {
        return judgeElementId;
    }

    public void setJudgeElementId(String judgeElementId) {
        this.judgeElementId = judgeElementId;
    }

    public String getJudgeElementName() {
        return judgeElementName;
    }

    public void setJudgeElementName(String judgeElementName) {
        this.judgeElementName = judgeElementName;
    }

    public String getJudgeElementEnName() {
        return judgeElementEnName;
    }

    public void setJudgeElementEnName(String judgeElementEnName) {
        this.judgeElementEnName = judgeElementEnName;
    }

    public String getJudgeElementShowName() {
        return judgeElementShowName;
    }

    public void setJudgeElementShowName(String judgeElementShowName) {
        this.judgeElementShowName = judgeElementShowName;
    }

    public String getJudgeElementType() {
        // Returning "" instead of null lets callers call equals on the result or switch on it
        // without a null check. Storing null and reading it back gives "", so the getter does not
        // preserve null.
        return judgeElementType == null ? "" : judgeElementType;
    }

    public void setJudgeElementType(String judgeElementType) {
        this.judgeElementType = judgeElementType;
    }

    public String getJudgeFormId() {
        return judgeFormId;
    }

    public void setJudgeFormId(String judgeFormId) {
        this.judgeFormId = judgeFormId;
    }

    public String getJudgeChildElementName() {
        return judgeChildElementName;
    }

    public void setJudgeChildElementName(String judgeChildElementName) {
        this.judgeChildElementName = judgeChildElementName;
    }

    /**
     * getJudgeType returns null when unset, unlike the two type getters, so a switch on its result
     * throws NullPointerException in that case.
     */
    public String getJudgeType() {
        return judgeType;
    }

    public void setJudgeType(String judgeType) {
        this.judgeType = judgeType;
    }

    public String getCompareFormElementId() {
        return compareFormElementId;
    }

    public void setCompareFormElementId(String compareFormElementId) {
        this.compareFormElementId = compareFormElementId;
    }

    public String getCompareFormElementName() {
        return compareFormElementName;
    }

    public void setCompareFormElementName(String compareFormElementName) {
        this.compareFormElementName = compareFormElementName;
    }

    public String getCompareFormElementEnName() {
        return compareFormElementEnName;
    }

    public void setCompareFormElementEnName(String compareFormElementEnName) {
        this.compareFormElementEnName = compareFormElementEnName;
    }

    public String getCompareFormElementType() {
        // Uses the same null-to-empty rule as getJudgeElementType. The other compare getters, such
        // as getCompareFormElementId, still return null when unset.
        return compareFormElementType == null ? "" : compareFormElementType;
    }

    public void setCompareFormElementType(String compareFormElementType) {
        this.compareFormElementType = compareFormElementType;
    }

    public String getCompareFormId() {
        return compareFormId;
    }

    public void setCompareFormId(String compareFormId) {
        this.compareFormId = compareFormId;
    }

    public String getCompareChildElementName() {
        return compareChildElementName;
    }

    public void setCompareChildElementName(String compareChildElementName) {
        this.compareChildElementName = compareChildElementName;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }

    public String getCompareValueName() {
        return compareValueName;
    }

    public void setCompareValueName(String compareValueName) {
        this.compareValueName = compareValueName;
    }

    public String getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(String defaultType) {
        this.defaultType = defaultType;
    }

    public String getJudgeMessage() {
        return judgeMessage;
    }

    public void setJudgeMessage(String judgeMessage) {
        this.judgeMessage = judgeMessage;
    }

    /**
     * isRemind is a String, not a boolean, so callers must compare it against the exact text the
     * data carries.
     */
    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }
}
