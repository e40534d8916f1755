/*
 * Carries the settings of one home-page block: display type, data source, size, text styling,
 * chart options and colours. It also holds a HomeHrefModel for where a tap leads and an
 * InnerBlockModel for the block's fields, buttons and conditions. All state is private and reached
 * through getters and setters. Some getters replace null: format becomes "2", setType and count
 * become "0", and the id, name, data-label and strip flags become empty strings. The other getters
 * return null when unset. Fields that start with a value, such as isDataSum, iconSize and
 * fontSize, keep it until a setter replaces it.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public  class HomeBlockModel implements Serializable {
    private String showType;
    private String homeBlockId;
    private String name;
    private HomeHrefModel homeHrefMap;
    private InnerBlockModel homeBlockMap;
    private String dataSourceId;
    private String setType;
    /**
     * Kept as text. getCount returns "0" for null, so code that parses it gets zero instead of a
     * null.
     */
    private String count;
    private String containerType;
    private String height;
    private String format;
    private String isShowDataLabel;
    private String isSmallBlackStrip;
    /**
     * Returned as stored, so it is null unless setColorList was called.
     */
    private List<String> colorList;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * 宽度
     */
    private int weight;

    /**
     * 是否数据加和 1为加合
     */
    private String isDataSum = "1";

    public String getIconSize() {
        return iconSize;
    }

    public void setIconSize(String iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * 图标大小  默认30
     */
    private String iconSize = "30";


    public String getIsDataSum() {
        return isDataSum;
    }

    public void setIsDataSum(String isDataSum) {
        this.isDataSum = isDataSum;
    }

    public int getDataFormFlag() {
        return dataFormFlag;
    }

    public void setDataFormFlag(int dataFormFlag) {
        this.dataFormFlag = dataFormFlag;
    }

    /**
     * Its type is a single ShowModel, not the LinkPassValModel list carried by HomeHrefModel and
     * FormShowFiled.
     */
    private ShowModel linkPassValModel;

    public ShowModel getLinkPassValModel() {
        return linkPassValModel;
    }

    public void setLinkPassValModel(ShowModel linkPassValModel) {
        this.linkPassValModel = linkPassValModel;
    }

    //排列方式 0.水平排列 1.纵向排列
    private String layout;
    /**
     * 标题名称
     */
    private String titleContent;

    /**
     * 字体大小  默认15sp
     */
    private String fontSize = "15";

    //字体颜色
    private String fontColor;

    //是否加粗 1:加粗 0:不加粗
    private String isThickened;

    //是否变细 1:变细 0:不变细
    private String isLean;

    /**
     * Stays 0 until setDataFormFlag is called. Its accessors appear earlier, next to isDataSum.
     */
    private int dataFormFlag;


    public List<String> getColorList() {
        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public String getIsSmallBlackStrip() {
        return isSmallBlackStrip == null ? "" : isSmallBlackStrip;
    }

    public void setIsSmallBlackStrip(String isSmallBlackStrip) {
        this.isSmallBlackStrip = isSmallBlackStrip;
    }

    /**
     * 模块类型
     */
    private String template;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getIsLean() {
        return isLean;
    }

    public void setIsLean(String isLean) {
        this.isLean = isLean;
    }

    public String getIsThickened() {
        return isThickened;
    }

    public void setIsThickened(String isThickened) {
        this.isThickened = isThickened;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getFormat() {
        // A missing format reads as "2". Any stored value, including an empty string, is returned
        // unchanged.
        return format == null ? "2" : format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getIsShowDataLabel() {
        return isShowDataLabel == null ? "" : isShowDataLabel;
    }

    public void setIsShowDataLabel(String isShowDataLabel) {
        this.isShowDataLabel = isShowDataLabel;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public HomeHrefModel getHomeHrefMap() {
        return homeHrefMap;
    }

    public void setHomeHrefMap(HomeHrefModel homeHrefMap) {
        this.homeHrefMap = homeHrefMap;
    }

    public String getSetType() {
        // Null reads as "0", but an empty string is returned as an empty string.
        return setType == null ? "0" : setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getCount() {
        return count == null ? "0" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHomeBlockId() {
        return homeBlockId == null ? "" : homeBlockId;
    }

    public void setHomeBlockId(String homeBlockId) {
        this.homeBlockId = homeBlockId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowType() {
        // Returned as stored, so it may be null, unlike getName and getHomeBlockId, which turn
        // null into an empty string.
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public InnerBlockModel getHomeBlockMap() {
        return homeBlockMap;
    }

    public void setHomeBlockMap(InnerBlockModel homeBlockMap) {
        this.homeBlockMap = homeBlockMap;
    }
}
