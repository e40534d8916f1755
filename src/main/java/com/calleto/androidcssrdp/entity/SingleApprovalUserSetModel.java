/*
 * Holds one approval step's user setting as a Serializable bean with public fields and
 * getter/setter pairs. It carries the step and main-flow ids and names, an ElementModel, a
 * setRange string and two CommModel lists.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleApprovalUserSetModel implements Serializable {
    public String approvalLinkId;
    public String approvalLinkName;
    public String mainFlowLinkId;
    public String mainFlowLinkName;
    public ElementModel elementModel;
    public String setRange;

    public ElementModel getElementModel() {
        return elementModel;
    }

    public void setElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    public String getSetRange() {
        return setRange;
    }

    public void setSetRange(String setRange) {
        this.setRange = setRange;
    }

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

    /**
     * On a null field this returns a new empty ArrayList that is not stored, so items added to it
     * are lost. Call setLeftlist with a list to keep additions; getRightlist behaves the same way.
     */
    public List<CommModel> getLeftlist() {
        return leftlist==null?new ArrayList<>():leftlist;
    }

    public void setLeftlist(List<CommModel> leftlist) {
        this.leftlist = leftlist;
    }

    public List<CommModel> getRightlist() {
        return rightlist==null?new ArrayList<>():rightlist;
    }

    public void setRightlist(List<CommModel> rightlist) {
        this.rightlist = rightlist;
    }

    /**
     * Both lists stay null until set, since the class has no constructor or initializer that fills
     * them.
     */
    public List<CommModel> leftlist;
    public List<CommModel> rightlist;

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
}
