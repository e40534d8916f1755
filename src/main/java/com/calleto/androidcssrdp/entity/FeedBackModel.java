/*
 * Holds one feedback entry: submit day, state, description, type, read flag, contact way, master
 * type, last reader, an id, a list of Attachment items and an AccessModel. All accessors only read
 * or assign the public fields.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class FeedBackModel implements Serializable {
    public  String submitDay;
    public String state;
    /**
     * setList stores the caller's List reference itself, so later changes to that list show
     * through getList, and the list may be null. For Java serialization to succeed, both the list
     * implementation and each Attachment in it must be serializable.
     */
    public List<Attachment> list;
    public String description;
    /**
     * Starts as "" rather than null, so getType returns "" until it is set. Calling setType(null)
     * still stores null.
     */
    public String type = "";
    public String isReadly;
    public String contactWay;
    public String masterType;
    public String lastReader;
    public String feedBackId;
    public AccessModel accessModel;

    public String getSubmitDay() {
        return submitDay;
    }

    public void setSubmitDay(String submitDay) {
        this.submitDay = submitDay;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsReadly() {
        return isReadly;
    }

    public void setIsReadly(String isReadly) {
        this.isReadly = isReadly;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public String getLastReader() {
        return lastReader;
    }

    public void setLastReader(String lastReader) {
        this.lastReader = lastReader;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        this.list = list;
    }
}
