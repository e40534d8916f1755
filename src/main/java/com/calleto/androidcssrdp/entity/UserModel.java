/*
 * Holds one user: login and contact data, bank details, company, account state, IM id, avatar data
 * and roles. It is filled field by field, or from a UserOrganization node through the second
 * constructor, which copies only five values. userId, userName, headColor, list and isSelect are
 * the only values with setters.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user of the company. list holds the user's picture; without one, the first character of the
 * name and headColor make the avatar. sortKey is the index letter of the name and sortKeyId a
 * number per letter. isSelect marks a user picked in a selection list.
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String loginName;
    public String password;
    public String phone;
    public String email;
    public String account; // 银行账号
    public String recipientParty; // 收款方
    public String bankOfDeposit; // 开户行
    public String workNo; // 工号
    public String qqNickName;
    public String wechatNickName;
    public String customerId; // 公司id
    public String customerName; // 公司名称
    public String state; // 账号状态
    public String imUserId;
    public String headColor;
    public String sortKey;
    public String sortKeyId;
    public List<Attachment> list;
    /**
     * Roles as ShowModel entries, read only through getRoleList; null for users built from a
     * UserOrganization.
     */
    public List<ShowModel> roleList;
    public AccessModel accessModel;
    public boolean isSelect;

    /**
     * Leaves every field null and isSelect false, for code that fills the public fields
     * afterwards.
     */
    public UserModel() {
    }

    /**
     * A user node of the organisation tree as a user: its id, name, head colour, picture and
     * selection.
     */
    public UserModel(UserOrganization userOrganization) {
        // Only these five values are copied; loginName, phone, roleList, accessModel and the rest
        // stay null, so a user built this way has no contact or role data.
        this.userId = userOrganization.getUserId();
        this.userName = userOrganization.getName();
        this.headColor = userOrganization.getHeadColor();
        // The attachment list is shared, not copied: adding to or removing from list here changes
        // the node's attachmentList too.
        this.list = userOrganization.getAttachmentList();
        // The selection is taken once; later setSelect calls on either object do not reach the
        // other.
        this.isSelect = userOrganization.isSelect();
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

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAccount() {
        return account;
    }

    public String getRecipientParty() {
        return recipientParty;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public String getWorkNo() {
        return workNo;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getState() {
        return state;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortKeyId() {
        return sortKeyId;
    }

    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        this.list = list;
    }

    public List<ShowModel> getRoleList() {
        return roleList;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
