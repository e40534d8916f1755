/*
 * Holds one entry of a record's opinion-and-discussion list as plain fields filled from the detail
 * answer. type tells the two kinds apart, and the same model also carries the entry's attachments
 * and its own operation grants.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One approval opinion (type "1") or one discussion entry of a form record, as the detail answer lists
 * them. count is set by the detail screen to the entry's position in the list.
 */
public class ApprovalOpinionModel implements Serializable {
    public String type;
    public String approvalLinkName;
    public String approvalUserName;
    public String rangeName;
    public String approvalDate;
    public String approvalResult;
    public String submitCount;
    public String content;
    public String formDataDiscussId;
    /**
     * Nothing here initialises the attachment list, so it is null unless the data supplied one.
     */
    public List<Attachment> list;
    public AccessModel accessModel;
    /**
     * Defaults to 0 until setCount stores the position. Reading it before then gives 0 for every
     * entry.
     */
    public int count;

    public String getType() {
        return type;
    }

    public String getApprovalLinkName() {
        return approvalLinkName;
    }

    public String getApprovalUserName() {
        return approvalUserName;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getApprovalResult() {
        return approvalResult;
    }

    public String getSubmitCount() {
        return submitCount;
    }

    public String getContent() {
        return content;
    }

    public String getFormDataDiscussId() {
        return formDataDiscussId;
    }

    public List<Attachment> getList() {
        return list;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
