/*
 * Describes where tapping a home-page block leads: the jump type, the target form, the method
 * called, the parent form field it links on and the values passed along. getHrefType, getIsHrefPer
 * and getLinkAxial turn null into an empty string. The form id, method and pass-value list are
 * returned as stored and may be null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public  class HomeHrefModel implements Serializable{
    private String hrefType;

    /**
     * 关联父表单字段Id
     */
    public String linkAxial;

    public String getLinkAxial() {
        return linkAxial == null ? "" : linkAxial;
    }

    public void setLinkAxial(String linkAxial) {
        this.linkAxial = linkAxial;
    }

    public List<LinkPassValModel> getLinkPassValList() {
        // Unlike FormShowFiled.getLinkPassValList, this returns null when no list was set, so
        // callers must check before iterating.
        return linkPassValList;
    }

    public void setLinkPassValList(List<LinkPassValModel> linkPassValList) {
        this.linkPassValList = linkPassValList;
    }


    public List<LinkPassValModel> linkPassValList;

    private String  isHrefPer;
    public  String getIsHrefPer() {
        return isHrefPer==null?"":isHrefPer;
    }

    public void setIsHrefPer(String  isHrefPer) {
        this.isHrefPer = isHrefPer;
    }

    private  String linkCallMethod;
    public String getLinkCallMethod() {
        return linkCallMethod;
    }

    public void setLinkCallMethod(String linkCallMethod) {
        this.linkCallMethod = linkCallMethod;
    }

    public String getLinkFormId() {
        return linkFormId;
    }

    public void setLinkFormId(String linkFormId) {
        this.linkFormId = linkFormId;
    }

    private  String linkFormId;

    public String getHrefType() {
        return hrefType == null ? "" : hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }
}
