/*
 * Serializable group that pairs a submitCount string with a list of ApprovalOpinionModel entries,
 * plus an isOpen flag that starts false. The flag is public and can also be changed through
 * setOpen.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ApprovalOpinionModelHead implements Serializable {
    public ApprovalOpinionModelHead(String submitCount, List<ApprovalOpinionModel> modelList) {
        this.submitCount = submitCount;
        this.modelList = modelList;
    }

    /**
     * Leaves submitCount and modelList null until they are set.
     */
    public ApprovalOpinionModelHead() {

    }

    public String submitCount;
    public List<ApprovalOpinionModel> modelList;
    public boolean isOpen = false;

    public String getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(String submitCount) {
        this.submitCount = submitCount;
    }

    public List<ApprovalOpinionModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<ApprovalOpinionModel> modelList) {
        this.modelList = modelList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
