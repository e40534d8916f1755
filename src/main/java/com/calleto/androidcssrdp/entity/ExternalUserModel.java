/*
 * Carries one external contact in both directions: fields read from the server for display, and
 * fields the edit screen fills before saving. Labels come in as labelModelList, each with a check
 * flag, and go out as the plain names in labelList. The avatar is shown from headColor or uploaded
 * from the local headURI. isSelect marks the contact as picked in a list.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An external contact.
 */
public class ExternalUserModel implements Serializable {
    public String externalUserId;
    public String name;
    public String phone;
    public String companyName;
    public String position;
    public String weChat;
    public String email;
    public String address;
    public String remark;
    public String headColor;
    public String headURI; // local picture chosen for upload
    public String imUserId;
    /**
     * This field has a setter but no getter, so it is written for the save request and never read
     * back through this class.
     */
    public String isAddToCustomer; // "1": also add to the customers
    /**
     * labelList has only a setter and labelModelList only a getter, so the outgoing and incoming
     * labels never share one field.
     */
    public List<String> labelList; // label names sent when saving
    public List<ExternalUserLabelModel> labelModelList; // labels as the server lists them
    public List<Attachment> attachment;
    public AccessModel accessModel;
    /**
     * A plain boolean that is false by default, so a freshly built contact starts unpicked until
     * setSelect(true).
     */
    public boolean isSelect;

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public String getHeadURI() {
        return headURI;
    }

    public void setHeadURI(String headURI) {
        this.headURI = headURI;
    }

    /**
     * imUserId has a getter only, so this class offers no way to set it except the public field.
     */
    public String getImUserId() {
        return imUserId;
    }

    public void setIsAddToCustomer(String isAddToCustomer) {
        this.isAddToCustomer = isAddToCustomer;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public List<ExternalUserLabelModel> getLabelModelList() {
        return labelModelList;
    }

    public List<Attachment> getAttachment() {
        return attachment;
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
