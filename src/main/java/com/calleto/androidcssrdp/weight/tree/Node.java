/*
 * Holds one tree node: its own data plus links to its parent and children, which the tree builder
 * fills through setParent and the live child list. Level, root and leaf are derived from those
 * links each time they are asked for, not stored. Collapsing a node spreads down its subtree,
 * while expanding changes only the node itself.
 */
package com.calleto.androidcssrdp.weight.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the selection tree: its id, its parent's id (pId) and shown name, the parent and
 * children links TreeHelper sets up, and the expand, check and icon state the tree list draws.
 */
public class Node {
    private String id;
    /** Id of the parent node; a node whose parent is not in the tree is a root. */
    private String pId;
    private String name;
    /** Icon resource drawn before the name, or -1 for none. */
    private int icon = -1;
    private boolean isExpand = false;
    private boolean isChecked = false;
    /** True hides the check box of this node. */
    private boolean isHideChecked = false;
    /** True shows the check box but does not let it change. */
    private boolean chkDisabled = false;
    /**
     * Null until linked. isRoot and getLevel depend on this link, not on pId.
     */
    private Node parent;
    /**
     * Never null, so isLeaf and setExpand work before any children are linked.
     */
    private List<Node> childrenNodes = new ArrayList<>();

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node collapses its whole subtree, so reopening it shows only its children.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node node : childrenNodes) {
                // Recursion closes every level. For example, collapsing A, whose child B and
                // grandchild C are open, leaves all three closed.
                node.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public void setHideChecked(boolean hideChecked) {
        isHideChecked = hideChecked;
    }

    public boolean isChkDisabled() {
        return chkDisabled;
    }

    public void setChkDisabled(boolean chkDisabled) {
        this.chkDisabled = chkDisabled;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /** The live child list; TreeHelper adds to it directly. */
    public List<Node> getChildrenNodes() {
        return childrenNodes;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childrenNodes.isEmpty();
    }

    /** True when the parent is expanded; false for a root. */
    public boolean isParentExpand() {
        // For example, a child of an expanded root gives true, and the root itself gives false.
        return parent != null && parent.isExpand();
    }

    /** Depth in the tree: 0 for a root, one more for each parent above. */
    public int getLevel() {
        // Walks the parent links on each call. For example, root → child → grandchild gives 0, 1
        // and 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
