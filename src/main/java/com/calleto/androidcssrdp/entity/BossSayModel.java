/*
 * Holds one announcement for display: its text and creation time, read and like counts, the
 * viewer's read and like flags, the notified user's name and head color, and the voice and head
 * attachments. Counts and flags are strings. getAccessModel, getIsRead and getIsLike swap null for
 * a default, and the rest return fields as stored.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class BossSayModel implements Serializable {
    private String createTime; // 公告创建时间
    private String         bossSayId;     // 公告主键ID
    private String         content;       // 公告内容
    /**
     * readNumber and likeNumber are plain text, and nothing here changes them when isRead or
     * isLike are set, so counts and flags move independently.
     */
    private String         readNumber;    // 阅读人数
    private String         likeNumber;    // 点赞人数
    private AccessModel    accessModel;   // 通行ID


    private  String isRead;               // 是否已读
    private  String isLike;               // 是否点赞
    private  String userName;             // 通知员工
    private  String headColor;            // 通知员工头像颜色

    private List<Attachment> voiceAttachment;
    private List<Attachment> headAttachment; // 头像
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBossSayId() {
        return bossSayId;
    }

    public void setBossSayId(String bossSayId) {
        this.bossSayId = bossSayId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public AccessModel getAccessModel() {
        // A null accessModel yields a new empty AccessModel on each call, and it is not saved.
        // Changes made on it are lost unless it is passed to setAccessModel.
        if(accessModel == null){
            return new AccessModel();
        }
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public String getIsRead() {
        // Null becomes the empty string, so callers can call equals on the result without a null
        // check, and an unset flag compares unequal to any non-empty value.
        if(isRead == null){
            return "";
        }
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsLike() {
        if(isLike == null){
            return "";
        }
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public List<Attachment> getVoiceAttachment() {
        // May return null, because only the access model and the two flags get defaults.
        return voiceAttachment;
    }

    public void setVoiceAttachment(List<Attachment> voiceAttachment) {
        this.voiceAttachment = voiceAttachment;
    }

    public List<Attachment> getHeadAttachment() {
        return headAttachment;
    }

    public void setHeadAttachment(List<Attachment> headAttachment) {
        this.headAttachment = headAttachment;
    }
}
