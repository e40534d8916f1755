/*
 * Holds the server URLs for a form's actions, one String per action named by its field: save,
 * update, select, delete, enable, disable, detail, detail tab, tree, discuss, print, copy, export,
 * the share URLs, and the pay-attention and common-use toggles. Each of the twenty fields has
 * exactly one getter and one setter, placed irregularly through the class. Each accessor only
 * returns or assigns, so a URL the server never supplied stays null, and callers must check it
 * before use.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class FormMethod implements Serializable {
    public String detailShareURL;
    public String cancelPayAttentionURL;
    public String payAttentionURL;
    public String printURL;
    public String copyURL;
    public String setMajorMatterURL;
    public String exportURL;
    public String saveShareURL;
    public String setCommonUseURL;
    public String cancelCommonUseURL;
    public String saveURL;
    public String updateURL;
    public String selectURL;

    public String getSelectURL() {
        return selectURL;
    }

    public void setSelectURL(String selectURL) {
        this.selectURL = selectURL;
    }

    public String deleteURL;
    public String enableURL;
    public String disableURL;
    public String detailURL;
    public String detailTabURL;

    public String getDetailTabURL() {
        return detailTabURL;
    }

    public void setDetailTabURL(String detailTabURL) {
        this.detailTabURL = detailTabURL;
    }

    /**
     * These accessors sit above the treeURL field they use. Java resolves field names inside
     * method bodies regardless of declaration order, so they behave like the other pairs.
     */
    public String getTreeURL() {
        return treeURL;
    }

    public void setTreeURL(String treeURL) {
        this.treeURL = treeURL;
    }

    public String treeURL;
    public String discussURL;

    public String getDiscussURL() {
        return discussURL;
    }

    public void setDiscussURL(String discussURL) {
        this.discussURL = discussURL;
    }

    public String getDetailShareURL() {
        return detailShareURL;
    }

    public void setDetailShareURL(String detailShareURL) {
        this.detailShareURL = detailShareURL;
    }

    public String getCancelPayAttentionURL() {
        return cancelPayAttentionURL;
    }

    public void setCancelPayAttentionURL(String cancelPayAttentionURL) {
        this.cancelPayAttentionURL = cancelPayAttentionURL;
    }

    public String getPayAttentionURL() {
        return payAttentionURL;
    }

    public void setPayAttentionURL(String payAttentionURL) {
        this.payAttentionURL = payAttentionURL;
    }

    public String getPrintURL() {
        return printURL;
    }

    public void setPrintURL(String printURL) {
        this.printURL = printURL;
    }

    public String getCopyURL() {
        return copyURL;
    }

    public void setCopyURL(String copyURL) {
        this.copyURL = copyURL;
    }

    public String getSetMajorMatterURL() {
        return setMajorMatterURL;
    }

    /**
     * The doubled prefix comes from a field whose own name starts with "set". Bean introspection
     * maps getSetMajorMatterURL and setSetMajorMatterURL to a property named setMajorMatterURL,
     * which matches the field, so renaming either method breaks that mapping.
     */
    public void setSetMajorMatterURL(String setMajorMatterURL) {
        this.setMajorMatterURL = setMajorMatterURL;
    }

    public String getExportURL() {
        return exportURL;
    }

    public void setExportURL(String exportURL) {
        this.exportURL = exportURL;
    }

    public String getSaveShareURL() {
        return saveShareURL;
    }

    public void setSaveShareURL(String saveShareURL) {
        this.saveShareURL = saveShareURL;
    }

    public String getSetCommonUseURL() {
        return setCommonUseURL;
    }

    /**
     * Same doubled prefix as setSetMajorMatterURL, for the same reason: the field name begins with
     * "set".
     */
    public void setSetCommonUseURL(String setCommonUseURL) {
        this.setCommonUseURL = setCommonUseURL;
    }

    public String getCancelCommonUseURL() {
        return cancelCommonUseURL;
    }

    public void setCancelCommonUseURL(String cancelCommonUseURL) {
        this.cancelCommonUseURL = cancelCommonUseURL;
    }

    public String getSaveURL() {
        return saveURL;
    }

    public void setSaveURL(String saveURL) {
        this.saveURL = saveURL;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public String getDeleteURL() {
        return deleteURL;
    }

    public void setDeleteURL(String deleteURL) {
        this.deleteURL = deleteURL;
    }

    public String getEnableURL() {
        return enableURL;
    }

    public void setEnableURL(String enableURL) {
        this.enableURL = enableURL;
    }

    public String getDisableURL() {
        return disableURL;
    }

    public void setDisableURL(String disableURL) {
        this.disableURL = disableURL;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }
}
