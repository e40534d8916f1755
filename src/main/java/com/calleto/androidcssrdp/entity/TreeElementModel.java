/*
 * Holds one tree node's id, parent id, display name and three flags; a node's parentId equals the
 * id of its parent. Only checked and isExpand have setters, and chkDisabled has neither getter nor
 * setter, so only the public field or reflection reaches it.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A node of a tree list. TreeHelper reads the declared fields id, parentId, showName, checked,
 * chkDisabled and isExpand by name through reflection, so these names and types must stay.
 */
public class TreeElementModel implements Serializable {
    public String id;
    public String parentId;
    public String showName;
    public boolean checked;
    public boolean chkDisabled;
    public boolean isExpand;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
