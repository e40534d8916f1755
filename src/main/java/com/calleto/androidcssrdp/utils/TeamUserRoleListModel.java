/*
 * Serializable data holder for one team member: private text fields with getters and setters and
 * no logic. Because it is Serializable, it can go through Java serialization, which is what
 * Utils.deepCopy needs of list elements.
 */
package com.calleto.androidcssrdp.utils;

import java.io.Serializable;

/**
 * One member of a team as the team detail answer lists it (teamUserNoRepeatList): the user, the
 * roles the user has in the team and the avatar data.
 */
public class TeamUserRoleListModel implements Serializable {
    /**
     * Every field starts as null and changes only through its setter or deserialization. Getters
     * return the stored value unchanged, null included.
     */
    private String userId;
    private String userName;
    /** The user's roles in the team, joined by the server. */
    private String roleName;
    private String fullFilePath;
    private String headColor;
    private String imUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }
}
