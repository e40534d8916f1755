/*
 * Holds one reminder message or notice as read-only strings. These cover the id, type, title,
 * text, drafter, accepter name, the create, publish and deadline times, and the isDeal and isOpen
 * flags. Attachments and grants come alongside. The times stay unparsed text.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A received reminder message or a notice.
 */
public class MessageModel implements Serializable {
    public String id;
    public String type;
    public String title;
    public String message;
    public String drafter;
    public String accepterName;
    public String createTime;
    public String publicTime;
    public String deadTime;
    /**
     * isDeal and isOpen are independent text flags; neither is derived from the other here.
     */
    public String isDeal;
    public String isOpen;
    /**
     * list is null unless attachments were supplied, so check it before iterating.
     */
    public List<Attachment> list;
    public AccessModel accessModel;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDrafter() {
        return drafter;
    }

    public String getAccepterName() {
        return accepterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public List<Attachment> getList() {
        return list;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
