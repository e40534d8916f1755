/*
 * Groups a user name and a team id with a list of User entries and a list of TeamRoleName entries.
 * It also holds firstName, fullFilePath, headColor and imUserId strings. It does not implement
 * Serializable, and its fields are private, so it is read and written only through its getters and
 * setters.
 */
package com.calleto.androidcssrdp.entity;

import java.util.List;

public class TeamUserModel {
    private String userName;
    private List<User> userlist;
    private List<TeamRoleName> rolelist;
    private String teamId;
    private String firstName;
    private String fullFilePath;
    private String headColor;
    private String imUserId;

    /**
     * Leaves every field null.
     */
    public TeamUserModel() {
    }

    /**
     * Takes teamId first although it is assigned last. firstName, fullFilePath, headColor and
     * imUserId stay null until their setters run.
     */
    public TeamUserModel(String teamId, String userName, List<User> userlist, List<TeamRoleName> rolelist) {
        this.userName = userName;
        this.userlist = userlist;
        this.rolelist = rolelist;
        this.teamId = teamId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<User> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<User> userlist) {
        this.userlist = userlist;
    }

    public List<TeamRoleName> getRolelist() {
        return rolelist;
    }

    public void setRolelist(List<TeamRoleName> rolelist) {
        this.rolelist = rolelist;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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
