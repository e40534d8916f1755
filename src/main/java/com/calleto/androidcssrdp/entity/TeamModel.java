/*
 * Carries one team's data as a Serializable bean with public fields and getter/setter pairs. This
 * covers ids, name, number, leader, company and state, an AccessModel, three ShowModel lists, a
 * TeamUserRoleName list, attachments and group fields. Instances come either from the no-argument
 * constructor followed by setters or field writes, or from the fourteen-argument constructor,
 * which fills the core team fields in one step. Every getter returns its field as stored, null
 * included, so callers check for null themselves. Only attachmentList starts non-null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamModel implements Serializable {
    public String imGroupId;
    public String isUpdateImGroup;
    /**
     * Starts as an empty ArrayList, so attachments can be added without a setter call.
     * setAttachmentList can still replace it with null.
     */
    public List<Attachment> attachmentList = new ArrayList<>();

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getIsUpdateImGroup() {
        return isUpdateImGroup;
    }

    public void setIsUpdateImGroup(String isUpdateImGroup) {
        this.isUpdateImGroup = isUpdateImGroup;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * Kept as a String; neither constructor sets it, so it stays null until setTeamUserNum runs.
     */
    public String teamUserNum;

    /**
     * Leaves every field null except attachmentList, which keeps its empty list.
     */
    public TeamModel() {
    }

    /**
     * Copies each argument into the field of the same name and stores the list references as
     * given, so later changes to the caller's lists show in this model. It leaves imGroupId,
     * isUpdateImGroup and teamUserNum null and attachmentList empty. Note that rightlist comes
     * before leftlist here. Many adjacent arguments are Strings, so a swapped order compiles
     * without error.
     */
    public TeamModel(String teamId, String name, String number, String explain, String leaderName, String state, AccessModel accessModel, List<ShowModel> rightlist, List<ShowModel> leftlist, List<ShowModel> allRoleList, List<TeamUserRoleName> teamUserlist, String leaderId, String companyId, String companyName) {
        this.teamId = teamId;
        this.name = name;
        this.number = number;
        this.explain = explain;
        this.leaderName = leaderName;
        this.state = state;
        this.accessModel = accessModel;
        this.rightlist = rightlist;
        this.leftlist = leftlist;
        this.allRoleList = allRoleList;
        this.teamUserlist = teamUserlist;
        this.leaderId = leaderId;
        this.companyId = companyId;
        this.companyName = companyName;
    }

    public String getTeamUserNum() {
        return teamUserNum;
    }

    public void setTeamUserNum(String teamUserNum) {
        this.teamUserNum = teamUserNum;
    }

    public String teamId;
    public String name;
    public String number;
    public String explain;
    public String leaderName;
    public String state;
    public AccessModel accessModel;

    /**
     * These four lists are null after the no-argument constructor; only the long constructor or
     * the setters fill them.
     */
    public List<ShowModel> rightlist;
    public List<ShowModel> leftlist;
    public List<ShowModel> allRoleList;
    public List<TeamUserRoleName> teamUserlist;
    public String leaderId;
    public String companyId;
    public String companyName;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public List<ShowModel> getRightlist() {
        return rightlist;
    }

    public void setRightlist(List<ShowModel> rightlist) {
        this.rightlist = rightlist;
    }

    public List<TeamUserRoleName> getTeamUserlist() {
        return teamUserlist;
    }

    public void setTeamUserlist(List<TeamUserRoleName> teamUserlist) {
        this.teamUserlist = teamUserlist;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<ShowModel> getLeftlist() {
        return leftlist;
    }

    public void setLeftlist(List<ShowModel> leftlist) {
        this.leftlist = leftlist;
    }

    public List<ShowModel> getAllRoleList() {
        return allRoleList;
    }

    public void setAllRoleList(List<ShowModel> allRoleList) {
        this.allRoleList = allRoleList;
    }
}
