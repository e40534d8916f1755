/*
 * Holds one organisation tree node, which lists its child nodes in childOrgList and so forms the
 * tree itself. Loaded data fills the ids, names and lists; parentId, level and isSelect are the
 * only values with setters, written while walking or picking. level is an int and is 0 until
 * setLevel is called.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the organisation tree: a department or (type "2") a user. level and parentId are set when
 * the tree is walked.
 */
public class UserOrganization implements Serializable {
    public String userId;
    public String name;
    public String type;
    public String number;
    public String positionName;
    public String headColor;
    public String parentId;
    public int level;
    public List<Attachment> attachmentList;
    /**
     * May be null, since the field has no initialiser, so a walk must check it before descending.
     */
    public List<UserOrganization> childOrgList;
    public boolean isSelect;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getHeadColor() {
        return headColor;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public List<UserOrganization> getChildOrgList() {
        return childOrgList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
