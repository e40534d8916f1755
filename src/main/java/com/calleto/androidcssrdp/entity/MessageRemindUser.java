/*
 * Holds one recipient's id, display name, head colour and attachments. isSelect is the only field
 * with a setter; it starts false, the Java default for a boolean field, until setSelect changes
 * it.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user, department or group that a reminder can be sent to.
 */
public class MessageRemindUser implements Serializable {
    public String id;
    public String showName;
    public String headColor;
    public List<Attachment> attachmentList;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getShowName() {
        return showName;
    }

    public String getHeadColor() {
        return headColor;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
