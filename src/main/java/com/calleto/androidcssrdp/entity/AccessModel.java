/*
 * Carries the operation grants that come with one record, as one public String field per operation
 * and a getter for each. Nothing here decides whether an operation is allowed; the values are only
 * stored and handed to whatever checks them. Because it is Serializable, a grant set can stay
 * inside its Serializable owner (records, messages, discussion entries) and travel with it
 * wherever that owner is serialized, for example as an Intent extra.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * The server's grants for one record, one field per operation ("1" when granted; read through
 * AccessModelUtils.hasAccess). Besides the operations the screens check directly, it carries one
 * field per Operation constant (submitOp for SUBMIT, refuseDelegateOp for REFUSEDELEGATE,
 * setMajorMatterOp for MAJORMATTER, ...) for AccessModelUtils.initTaskOp.
 */
public class AccessModel implements Serializable {
    /**
     * Every field starts as null and stays null unless something assigns it. A caller comparing a
     * grant should therefore put the constant first ("1".equals(...)) or check for null before
     * reading it.
     */
    public String acceptOp;
    public String appDetailShotOp;
    public String approveOp;
    public String backOp;
    public String bizFlowTraceOp;
    public String cancelPayAttentionOp;
    public String claimOp;
    public String copyOp;
    public String delegateOp;
    public String deleteOp;
    public String detailOp;
    public String detailShareOp;
    public String detailTabOp;
    public String disableOp;
    public String discussOp;
    public String enableOp;
    public String exportOp;
    public String fileOp;
    public String gisDetailOp;
    public String imGroupOp;
    public String initOp;
    public String lookOverOp;
    public String opinionOp;
    public String payAttentionOp;
    public String printOp;
    public String refuseDelegateOp;
    public String refuseOp;
    public String retractDelegateOp;
    public String retractOp;
    public String returnOp;
    public String saveOp;
    public String selectOp;
    public String setMajorMatterOp;
    public String stopOp;
    public String submitOp;
    public String traceOp;
    public String unclaimOp;
    public String updateOp;
    public String urgeOp;

    /**
     * Getters return the raw stored value with no defaulting, so a missing grant comes back as
     * null rather than as some "not granted" value.
     */
    public String getAcceptOp() {
        return acceptOp;
    }

    public String getAppDetailShotOp() {
        return appDetailShotOp;
    }

    public String getApproveOp() {
        return approveOp;
    }

    public String getBackOp() {
        return backOp;
    }

    public String getBizFlowTraceOp() {
        return bizFlowTraceOp;
    }

    public String getCancelPayAttentionOp() {
        return cancelPayAttentionOp;
    }

    public String getClaimOp() {
        return claimOp;
    }

    public String getCopyOp() {
        return copyOp;
    }

    public String getDelegateOp() {
        return delegateOp;
    }

    public String getDeleteOp() {
        return deleteOp;
    }

    public String getDetailOp() {
        return detailOp;
    }

    public String getDetailShareOp() {
        return detailShareOp;
    }

    public String getDetailTabOp() {
        return detailTabOp;
    }

    public String getDisableOp() {
        return disableOp;
    }

    public String getDiscussOp() {
        return discussOp;
    }

    public String getEnableOp() {
        return enableOp;
    }

    public String getExportOp() {
        return exportOp;
    }

    public String getFileOp() {
        return fileOp;
    }

    public String getGisDetailOp() {
        return gisDetailOp;
    }

    public String getImGroupOp() {
        return imGroupOp;
    }

    public String getInitOp() {
        return initOp;
    }

    public String getLookOverOp() {
        return lookOverOp;
    }

    public String getOpinionOp() {
        return opinionOp;
    }

    public String getPayAttentionOp() {
        return payAttentionOp;
    }

    public String getPrintOp() {
        return printOp;
    }

    public String getRefuseDelegateOp() {
        return refuseDelegateOp;
    }

    public String getRefuseOp() {
        return refuseOp;
    }

    public String getRetractDelegateOp() {
        return retractDelegateOp;
    }

    public String getRetractOp() {
        return retractOp;
    }

    public String getReturnOp() {
        return returnOp;
    }

    public String getSaveOp() {
        return saveOp;
    }

    public String getSelectOp() {
        return selectOp;
    }

    public String getSetMajorMatterOp() {
        return setMajorMatterOp;
    }

    public String getStopOp() {
        return stopOp;
    }

    public String getSubmitOp() {
        return submitOp;
    }

    public String getTraceOp() {
        return traceOp;
    }

    public String getUnclaimOp() {
        return unclaimOp;
    }

    public String getUpdateOp() {
        return updateOp;
    }

    /**
     * updateOp is the only grant with a setter. Every other grant can change only by writing its
     * public field directly.
     */
    public void setUpdateOp(String updateOp) {
        this.updateOp = updateOp;
    }

    public String getUrgeOp() {
        return urgeOp;
    }
}
