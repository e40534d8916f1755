/*
 * Holds one key matter record as a plain serializable bean. It stores strings for flags, codes,
 * dates and counts, lists of attachments and users, and single user and access objects. Several
 * getters swap null for a default so callers can compare or display without null checks: "" for
 * the attention, type, reminder, date and primary-department fields, "0" for task status and the
 * two count fields, and a new empty list for the cooperating users. The other getters return null
 * unchanged.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes the attachment list, the user objects and the
 * access object. Each of their classes must therefore be Serializable too, or writing fails with
 * NotSerializableException.
 */
public class MajorMatterModel implements Serializable {

    private String isAttention;//是否关注
    /**
     * The codes are kept as text, so compare them as strings such as "1", not as numbers.
     */
    private String type;//类型(1:关注 2:待接收 3:已设为 4:已分派 5:已下发 6:已完成)
    private String isSendRemind;//是否发送提醒
    private List<Attachment> list;//附件列表
    private String majorMatterId;//重点事项id
    private String leader;//牵头部门
    private String planStartDay;//计划开始时间
    private String planEndDay;//计划结束时间
    private String primary;//主负责部门
    private String taskCompletion;//任务状态
    private String taskDescription;//任务描述
    private List<UserModel> taskPartleader;//任务配合人
    private UserModel leaderMode;//责任人
    private String relatedItem;//关联事项id
    private String assortment;//所属分类 1:标准体系 2:招商运营 3:领导活动 4:日程类型 5:其它
    private AccessModel accessModel;//用户数据权限
    private String countChildMatter;//任务个数
    private String childMatterfinish;//完成率
    private String title;//标题
    private String sysNumber;//事项编号

    /**
     * A null flag reads as "", which differs from any code value.
     */
    public String getIsAttention() {
        return isAttention == null ? "" : isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSendRemind() {
        return isSendRemind == null ? "" : isSendRemind;
    }

    public void setIsSendRemind(String isSendRemind) {
        this.isSendRemind = isSendRemind;
    }

    /**
     * Returns null when the list was never set, unlike the user list below, which gets a default.
     */
    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        this.list = list;
    }

    public String getMajorMatterId() {
        return majorMatterId;
    }

    public void setMajorMatterId(String majorMatterId) {
        this.majorMatterId = majorMatterId;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getPlanStartDay() {
        return planStartDay == null ? "" : planStartDay;
    }

    public void setPlanStartDay(String planStartDay) {
        this.planStartDay = planStartDay;
    }

    public String getPlanEndDay() {
        return planEndDay == null ? "" : planEndDay;
    }

    public void setPlanEndDay(String planEndDay) {
        this.planEndDay = planEndDay;
    }

    public String getPrimary() {
        return primary == null ? "" : primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * Null reads as "0" rather than "", so a caller parsing the result as a number gets zero.
     */
    public String getTaskCompletion() {
        return taskCompletion == null ? "0" : taskCompletion;
    }

    public void setTaskCompletion(String taskCompletion) {
        this.taskCompletion = taskCompletion;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    /**
     * When the field is unset, each call returns a fresh empty list. Items added to that list are
     * not kept, so store users through setTaskPartleader.
     */
    public List<UserModel> getTaskPartleader() {
        return taskPartleader == null ? new ArrayList<UserModel>() : taskPartleader;
    }

    public void setTaskPartleader(List<UserModel> taskPartleader) {
        this.taskPartleader = taskPartleader;
    }

    /**
     * May return null; no default object is built.
     */
    public UserModel getLeaderMode() {
        return leaderMode;
    }

    public void setLeaderMode(UserModel leaderMode) {
        this.leaderMode = leaderMode;
    }

    public String getRelatedItem() {
        return relatedItem;
    }

    public void setRelatedItem(String relatedItem) {
        this.relatedItem = relatedItem;
    }

    public String getAssortment() {
        return assortment;
    }

    public void setAssortment(String assortment) {
        this.assortment = assortment;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    /**
     * Null reads as "0". The value stays a string, so any arithmetic needs the caller to parse it.
     */
    public String getCountChildMatter() {
        return countChildMatter == null ? "0" : countChildMatter;
    }

    public void setCountChildMatter(String countChildMatter) {
        this.countChildMatter = countChildMatter;
    }

    /**
     * Uses the same "0" default as the task count, and the stored text is returned without any
     * range check.
     */
    public String getChildMatterfinish() {
        return childMatterfinish == null ? "0" : childMatterfinish;
    }

    public void setChildMatterfinish(String childMatterfinish) {
        this.childMatterfinish = childMatterfinish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSysNumber() {
        return sysNumber;
    }

    public void setSysNumber(String sysNumber) {
        this.sysNumber = sysNumber;
    }
}
