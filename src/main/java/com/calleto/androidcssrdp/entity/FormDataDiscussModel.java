/*
 * One discussion entry with the author's name, the creation time, the text, attachments and
 * grants. It shares the formDataDiscussId, content and list fields with ApprovalOpinionModel,
 * which can also describe a discussion entry.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion entry of a form record.
 */
public class FormDataDiscussModel implements Serializable {
    public String formDataDiscussId;
    public String userName;
    public String createTime;
    public String content;
    public List<Attachment> list;
    public AccessModel accessModel;

    public String getFormDataDiscussId() {
        return formDataDiscussId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getList() {
        return list;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
