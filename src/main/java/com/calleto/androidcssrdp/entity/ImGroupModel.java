/*
 * Describes one chat group: its id, its name, its member count, its isUpdateImGroup flag as text,
 * and its attachments. All are read-only, and groupUserNum stays a string that the reader must
 * parse.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group of the user.
 */
public class ImGroupModel implements Serializable {
    public String imGroupId;
    public String name;
    public String groupUserNum;
    public String isUpdateImGroup;
    public List<Attachment> attachmentList;

    public String getImGroupId() {
        return imGroupId;
    }

    public String getName() {
        return name;
    }

    public String getGroupUserNum() {
        return groupUserNum;
    }

    public String getIsUpdateImGroup() {
        return isUpdateImGroup;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }
}
