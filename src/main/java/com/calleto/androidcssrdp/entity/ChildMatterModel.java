/*
 * Extends ChildMatter with the two fields that the server names differently, childId and leader,
 * both read-only here.
 */
package com.calleto.androidcssrdp.entity;

/**
 * A child matter as the server lists it under a major matter. It is a ChildMatter whose id comes as
 * childId and whose leader id comes as leader; new ChildMatter(childMatterModel) turns it into the
 * form the edit screens use.
 */
public class ChildMatterModel extends ChildMatter {
    public String childId;
    public String leader;

    public String getChildId() {
        return childId;
    }

    public String getLeader() {
        return leader;
    }
}
