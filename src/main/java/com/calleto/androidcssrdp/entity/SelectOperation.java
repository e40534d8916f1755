/*
 * Describes one operation a user can pick at a flow node: form ids, Chinese and English names,
 * node type, single and batch flags, receiver name, call method and send mode. Every field is a
 * public String, and the getters return each one as stored, with no defaults, so any may be null.
 * SelectOperationModel has the same fields by name but keeps them private and implements
 * Serializable; no method here converts between the two.
 */
package com.calleto.androidcssrdp.entity;

public class SelectOperation extends CommonFields {
    /**
     * formId and oldFormId are stored independently; setting one leaves the other unchanged.
     */
    public String formId;
    public String oldFormId;
    // 操作名称
    public String operateCnName;
    // 操作英文名称
    public String operateEnName;
    // 节点类型 0:主申报流 1:新建 3:非主申报流 即子申报流
    public String subType;
    //是否只能单发
    public String isSingle;
    //是否支持批量处理
    public String isBatch;
    //新建时可选择接受方 -(接受方名称)
    public String acceptName;
    // 调用表单类型 0:新建 1：处理
    public String callMethod;
    // 发送方式 0 正常发送 1 抄送
    public String sendMode;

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
     * Returns the raw flag string, so callers compare it with equals against the expected code and
     * treat null as unset.
     */
    public String getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(String isSingle) {
        this.isSingle = isSingle;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Returns the raw code described above the field, without checking it.
     */
    public String getCallMethod() {
        return callMethod;
    }

    public void setCallMethod(String callMethod) {
        this.callMethod = callMethod;
    }

    /**
     * Returns the stored code unchanged; the comment above lists 0, 1 and 3, and no check here
     * limits the value to those.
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
     * Returns the receiver name the field comment describes, or null when none was chosen.
     */
    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }
}
