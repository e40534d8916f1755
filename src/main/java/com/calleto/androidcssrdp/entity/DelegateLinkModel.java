/*
 * Holds one record that pairs an approval link of a flow with two approvers. It carries the flow's
 * id and two names, the link's name and type, an earlier approver and a current approver (each as
 * an id and a name), and an AccessModel. Every field is public, and every accessor only returns or
 * assigns it, with no checks, defaults or copying, so unset values stay null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class DelegateLinkModel implements Serializable{
    public String id;
    public String flowId;
    public String flowEnName;
    public String flowCnName;
    public String approvalLinkName;
    public String linkType;
    /**
     * The old approver and the current approver are separate id and name pairs. Nothing here keeps
     * an id matched with its name, so replacing a user means setting both the id and the name.
     */
    public String oldApprovalUserId;
    public String oldApprovalUserName;
    public String approvalUserId;
    public String approvalUserName;
    /**
     * This field is not transient, so Java serialization of this object also writes the
     * AccessModel it points to, and that object must then be serializable itself.
     */
    public AccessModel accessModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowEnName() {
        return flowEnName;
    }

    public void setFlowEnName(String flowEnName) {
        this.flowEnName = flowEnName;
    }

    public String getFlowCnName() {
        return flowCnName;
    }

    public void setFlowCnName(String flowCnName) {
        this.flowCnName = flowCnName;
    }

    public String getApprovalLinkName() {
        return approvalLinkName;
    }

    public void setApprovalLinkName(String approvalLinkName) {
        this.approvalLinkName = approvalLinkName;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getOldApprovalUserId() {
        return oldApprovalUserId;
    }

    public void setOldApprovalUserId(String oldApprovalUserId) {
        this.oldApprovalUserId = oldApprovalUserId;
    }

    public String getOldApprovalUserName() {
        return oldApprovalUserName;
    }

    public void setOldApprovalUserName(String oldApprovalUserName) {
        this.oldApprovalUserName = oldApprovalUserName;
    }

    public String getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(String approvalUserId) {
        this.approvalUserId = approvalUserId;
    }

    public String getApprovalUserName() {
        return approvalUserName;
    }

    public void setApprovalUserName(String approvalUserName) {
        this.approvalUserName = approvalUserName;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }
}
