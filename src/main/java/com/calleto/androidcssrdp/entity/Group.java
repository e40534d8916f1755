/*
 * Pairs one first-level GroupTreeModel with the list of second-level GroupTreeModel entries under
 * it. Both are plain fields with pass-through accessors, and the list stays null until it is set.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

    public  GroupTreeModel oneTreeModel;

    public List<GroupTreeModel> twoTreeModelList;

    public GroupTreeModel getOneTreeModel() {
        return oneTreeModel;
    }

    public void setOneTreeModel(GroupTreeModel oneTreeModel) {
        this.oneTreeModel = oneTreeModel;
    }

    public List<GroupTreeModel> getTwoTreeModelList() {
        return twoTreeModelList;
    }

    public void setTwoTreeModelList(List<GroupTreeModel> twoTreeModelList) {
        this.twoTreeModelList = twoTreeModelList;
    }
}
