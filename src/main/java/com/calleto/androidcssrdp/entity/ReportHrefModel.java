/*
 * Describes a link that a report block or a chart point can carry. It holds the target ids, the
 * call method and the values to pass along, either as one ShowModel or as a list of
 * LinkPassValModel. The getters for linkDataId, isHrefPer and hrefType turn null into "", so
 * equals and isEmpty checks on them need no null guard. The other getters may return null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ReportHrefModel implements Serializable {
    private String linkAxial;
    private String hrefId;
    private String hrefType;
    private String linkDataId;
    private String jumpLinkDataId;
    private String isHrefPer;
    private String linkCallMethod;
    private String linkFormId;
    /**
     * Passed values can be held both as this single model and as the list below; the two are
     * stored independently and nothing here keeps them consistent.
     */
    private ShowModel linkPassValModel;
    private List<LinkPassValModel> linkPassValList;

    public String getLinkAxial() {
        return linkAxial;
    }

    public void setLinkAxial(String linkAxial) {
        this.linkAxial = linkAxial;
    }

    public String getHrefId() {
        return hrefId;
    }

    public void setHrefId(String hrefId) {
        this.hrefId = hrefId;
    }

    public ShowModel getLinkPassValModel() {
        return linkPassValModel;
    }

    public void setLinkPassValModel(ShowModel linkPassValModel) {
        this.linkPassValModel = linkPassValModel;
    }

    public String getJumpLinkDataId() {
        return jumpLinkDataId;
    }

    public void setJumpLinkDataId(String jumpLinkDataId) {
        this.jumpLinkDataId = jumpLinkDataId;
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<LinkPassValModel> getLinkPassValList() {
        return linkPassValList;
    }

    public void setLinkPassValList(List<LinkPassValModel> linkPassValList) {
        this.linkPassValList = linkPassValList;
    }

    /**
     * An unset id reads "", so an empty result can mean either unset or set to empty.
     */
    public String getLinkDataId() {
        if (linkDataId == null){
            return "";
        }
        return linkDataId;
    }

    public void setLinkDataId(String linkDataId) {
        this.linkDataId = linkDataId;
    }

    /**
     * Null becomes "", so callers compare the returned string against their expected code without
     * a null check.
     */
    public String getIsHrefPer() {
        if (isHrefPer == null){
            return "";
        }
        return isHrefPer;
    }

    public void setIsHrefPer(String isHrefPer) {
        this.isHrefPer = isHrefPer;
    }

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

    /**
     * Null becomes "", so a switch or equals test on the type still runs for an unset link; the
     * empty string simply matches no type code.
     */
    public String getHrefType() {
        if (hrefType == null){
            return "";
        }
        return hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }
}
