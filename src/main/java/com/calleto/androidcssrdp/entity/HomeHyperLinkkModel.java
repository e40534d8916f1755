/*
 * Holds one home-page icon link: the scheme and page type it opens, its icon and icon colour, the
 * file it refers to, the home block and form it belongs to, and a link address with its type.
 * Every field is public, and each has a getter and setter. getFullFilePath alone replaces null,
 * with an empty string. filePath and fullFilePath are set separately, and neither is derived from
 * the other here.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * 用于首页图标的跳转链接
 */
public class HomeHyperLinkkModel implements Serializable {

    public String schemeId;

    public String  getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    //0:Android方案路径 1:IOS方案路径 2:小程序页面路径
    public String  linkPageType;

    public  String getLinkPageType() {
        return linkPageType;
    }

    public void setLinkPageType(String linkPageType) {
        this.linkPageType = linkPageType;
    }

    //图标颜色
    public  String linkIconColor;

    public String getLinkIconColor() {
        // Returned unchanged, without the length check or default colour that FormShowFiled's
        // colour getters apply.
        return linkIconColor;
    }

    public void setLinkIconColor(String linkIconColor) {
        this.linkIconColor = linkIconColor;
    }

    public String linkIcon;

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    //首页链接id
    public String fileId;
    //链接名称
    public String fileName;

    public String filePath;

    public String getFullFilePath() {
        // Null becomes an empty string, so the result can be appended or tested with isEmpty
        // without a null check.
        return fullFilePath==null?"":fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    public  String  fullFilePath;

    //首页区块ID
    public String homeBlockId;
    //首页设置的表单ID
    public String homeFormId;
    //链接地址
    public String linkAddress;
    //地址名称
    public String linkAddressName;
    //1:IFrame  2:Url
    public String linkType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getHomeBlockId() {
        return homeBlockId;
    }

    public void setHomeBlockId(String homeBlockId) {
        this.homeBlockId = homeBlockId;
    }

    public String getHomeFormId() {
        return homeFormId;
    }

    public void setHomeFormId(String homeFormId) {
        this.homeFormId = homeFormId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public String getLinkAddressName() {
        return linkAddressName;
    }

    public void setLinkAddressName(String linkAddressName) {
        this.linkAddressName = linkAddressName;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
