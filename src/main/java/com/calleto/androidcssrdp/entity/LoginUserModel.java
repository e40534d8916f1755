/*
 * Serializable holder for the signed-in user's data: customer and user identity, phone, user type,
 * department and position, IM ids and token, avatar attachments, permissions, message types, last
 * chosen scheme, home page and background, bottom menu setup, common entries and an app download
 * QR code. Some fields start with values while others stay null until set, and getters differ on
 * whether they default null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginUserModel implements Serializable {
    public String customerId; //公司id
    public String customerName;//公司名称
    public String userId; //用户id
    public String userName; //用户姓名
    public String phone;//用户手机号
    public String userType; //用户类型（1-管理者，2-普通用户）
    public String department; //部门
    public String position; //职称
    /**
     * taskTreeList, myPermission and commonEntrylist have no initializer. Of their getters, only
     * getCommonEntrylist guards against null.
     */
    public List<GroupTreeModel> taskTreeList; //任务树
    public String isSingleRegister; //是否单点登录（Y-是，N-否）
    public String imUserId; //空间站id
    public String imUserToken;//融云token
    /**
     * headColor starts as a fixed colour string, so a fresh instance always has one; getHeadColor
     * returns null only after setHeadColor(null).
     */
    public String headColor = "#00cc8b"; //头像背景颜色
    /**
     * list, messageTypeList and appBottomList start as empty lists, so their getters return
     * non-null on a fresh instance. Their getters do no defaulting, so after a setter call with
     * null they return null.
     */
    public List<Attachment> list = new ArrayList<>(); //头像
    public List<ShowModel> myPermission; //我的权限
    public List<ShowModel> messageTypeList = new ArrayList<>(); //消息类型 0-普通消息，1-系统消息，2-聊天消息
    /**
     * isImPermission starts as "" rather than null, but its getter does no defaulting, so setting
     * null later makes it return null.
     */
    public String isImPermission = ""; //是否有im权限
    public String lastSchemeId; //最后登录的方案组id
    public String lastAppHomeId; //最后登录的首页id
    public String lastBgColor; //最后登录的背景色
    public List<AppBottomMenu> appBottomList = new ArrayList<>(); //app底部相关配置信息
    public String isExperienceUnit;//是否是体验单位(Y-N)
    public List<CommonEntryModel> commonEntrylist;//常用入口列表
    public String appDownloadQRCode;//app下载二维码
    public String imAppKey;//im应用key


    public String getAppDownloadQRCode() {
        return appDownloadQRCode;
    }

    public void setAppDownloadQRCode(String appDownloadQRCode) {
        this.appDownloadQRCode = appDownloadQRCode;

    }

    public String getImAppKey() {
        // getImAppKey, getIsExperienceUnit, getPhone and getCustomerId turn null into "". String
        // getters such as getUserId and getUserName return null when unset.
        return imAppKey == null ? "" : imAppKey;
    }

    public void setImAppKey(String imAppKey) {
        this.imAppKey = imAppKey;
    }

    public List<CommonEntryModel> getCommonEntrylist() {
        // While the field is null, each call returns a new empty list that is not stored, so
        // entries added to it are lost unless setCommonEntrylist is used.
        return commonEntrylist == null ? new ArrayList<>() : commonEntrylist;
    }

    public void setCommonEntrylist(List<CommonEntryModel> commonEntrylist) {
        this.commonEntrylist = commonEntrylist;
    }

    public String getIsExperienceUnit() {
        return isExperienceUnit == null ? "" : isExperienceUnit;
    }

    public void setIsExperienceUnit(String isExperienceUnit) {
        this.isExperienceUnit = isExperienceUnit;
    }

    public String getLastBgColor() {
        return lastBgColor;
    }

    public void setLastBgColor(String lastBgColor) {
        this.lastBgColor = lastBgColor;
    }

    public void setLastAppHomeId(String lastAppHomeId) {
        this.lastAppHomeId = lastAppHomeId;
    }

    public String getLastAppHomeId() {
        return lastAppHomeId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<ShowModel> getMessageTypeList() {
        return messageTypeList;
    }

    public void setMessageTypeList(List<ShowModel> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public String getLastSchemeId() {
        return lastSchemeId;
    }

    public void setLastSchemeId(String lastSchemeId) {
        this.lastSchemeId = lastSchemeId;
    }

    public List<AppBottomMenu> getAppBottomList() {
        return appBottomList;
    }

    public void setAppBottomList(List<AppBottomMenu> appBottomList) {
        this.appBottomList = appBottomList;
    }

    public List<GroupTreeModel> getTaskTreeList() {
        return taskTreeList;
    }

    public void setTaskTreeList(List<GroupTreeModel> taskTreeList) {
        this.taskTreeList = taskTreeList;
    }

    public String getIsImPermission() {
        return isImPermission;
    }

    public void setIsImPermission(String isImPermission) {
        this.isImPermission = isImPermission;
    }

    public String getIsSingleRegister() {
        return isSingleRegister;
    }

    public void setIsSingleRegister(String isSingleRegister) {
        this.isSingleRegister = isSingleRegister;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getImUserToken() {
        return imUserToken;
    }

    public void setImUserToken(String imUserToken) {
        this.imUserToken = imUserToken;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        this.list = list;
    }

    public List<ShowModel> getMyPermission() {
        return myPermission;
    }

    public void setMyPermission(List<ShowModel> myPermission) {
        this.myPermission = myPermission;
    }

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

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserType() {
        // userType is a String, and nothing here checks that it holds one of the values its field
        // comment lists.
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCustomerId() {
        // Returning "" for a missing customer id means string concatenation or an equals check on
        // the result never sees null.
        return customerId == null ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


}
