/*
 * Holds one sub-item of a matter: its id, title, leader (both as text and as a UserModel), a
 * number and a finished flag. It can be built from a ChildMatterModel.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class ChildMatter implements Serializable {
    public String childMatterId;
    public UserModel childLeaderModel;
    /**
     * An int that defaults to 0. The copying constructor never sets it, so it stays 0 until
     * setChildNum is called.
     */
    public int childNum;
    public String childTitle;
    public String childLeader;
    public String isFinish;
    public String getChildMatterId() {
        return childMatterId;
    }

    public void setChildMatterId(String childMatterId) {
        this.childMatterId = childMatterId;
    }

    public UserModel getChildLeaderModel() {
        return childLeaderModel;
    }

    public void setChildLeaderModel(UserModel childLeaderModel) {
        this.childLeaderModel = childLeaderModel;
    }



    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getChildLeader() {
        return childLeader;
    }

    public void setChildLeader(String childLeader) {
        this.childLeader = childLeader;
    }


    public String getIsFinish() {
        // Returns the empty string for null, which also covers a source ChildMatterModel that had
        // no finished flag.
        if(isFinish == null){
            return "";
        }
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Copies five fields from childMatterModel, taking the leader name from getLeader and the id
     * from getChildId. A null argument throws NullPointerException on the first call.
     */
    public ChildMatter(ChildMatterModel childMatterModel) {
        this.childTitle = childMatterModel.getChildTitle();
        this.childLeaderModel = childMatterModel.getChildLeaderModel();
        this.childLeader = childMatterModel.getLeader();
        this.childMatterId = childMatterModel.getChildId();
        this.isFinish = childMatterModel.getIsFinish();
    }

    public ChildMatter() {
    }
}
