/*
 * Holds one news item as public String fields and an attachment list, read through getters only;
 * publicTime and the other values are returned as stored, unparsed.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A news item.
 */
public class NewsModel implements Serializable {
    public String id;
    public String type;
    public String title;
    public String content;
    public String drafter;
    public String publicTime;
    /**
     * Attachments of the item; null when nothing set it, since the field has no initialiser.
     */
    public List<Attachment> list;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDrafter() {
        return drafter;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public List<Attachment> getList() {
        return list;
    }
}
