/*
 * Carries the same data about an operation as SelectOperation, with matching field names, but
 * keeps its fields private and implements Serializable. Every getter returns its field as stored,
 * with no null default, so callers must handle null for each one.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class SelectOperationModel implements Serializable {

    /**
     * formId and oldFormId are independent values, and neither setter touches the other.
     */
    private String formId;
    private String oldFormId;
    // 操作名称
    private String operateCnName;
    // 操作英文名称
    private String operateEnName;
    //是否只能单发
    private String isSingle;
    //是否支持批量处理
    private String isBatch;
    //新建时可选择接受方
    private String acceptName;
    // 调用表单
    private String callMethod;
    // 节点类型 0:主申报流 1:新建 3:非主申报流 即子申报流
    private String subType;
    // 发送类型 0 正常 1抄送
    private String sendMode;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getOldFormId() {
        return oldFormId;
    }

    public void setOldFormId(String oldFormId) {
        this.oldFormId = oldFormId;
    }

    public String getOperateCnName() {
        return operateCnName;
    }

    public void setOperateCnName(String operateCnName) {
        this.operateCnName = operateCnName;
    }

    public String getOperateEnName() {
        return operateEnName;
    }

    public void setOperateEnName(String operateEnName) {
        this.operateEnName = operateEnName;
    }

    /**
     * Raw flag string; null means the flag was never set, and this class gives no fallback.
     */
    public String getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(String isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * Like isSingle, this returns the raw string, so compare it with equals and guard against
     * null.
     */
    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Returns the call-method code unchanged; nothing here checks it against the values the field
     * comment lists.
     */
    public String getCallMethod() {
        return callMethod;
    }

    public void setCallMethod(String callMethod) {
        this.callMethod = callMethod;
    }

    /**
     * Returns the stored node-type code; the values listed above the field are not enforced here.
     */
    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Returns the stored send-mode code, or null when it was never set.
     */
    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    /**
     * Returns the receiver name, or null if none was set.
     */
    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }
}
