/*
 * Holds the settings for one display field: how a form column, chart element or tile is labelled,
 * coloured, sized, sorted, shown and linked to another form, report or page. Most settings are
 * public strings. They can be set directly or through setters, and getters read them back with
 * defaults, so callers get a usable value when the stored one is null, empty or malformed. The
 * colour getters accept only values seven characters long and otherwise return white, dark grey or
 * the theme colour from Constant. The size getters return 17 or 30 when Utils.stringIsEmpty
 * reports the stored text empty. InnerBlockModel keeps these objects in its showFieldList.
 */
package com.calleto.androidcssrdp.entity;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormShowFiled implements Serializable{

    //是否堆叠柱状图维度字段 1.是 0.否
    public String isDimension="1";

    //图表中文名称
    public String elementCnName;

    /**
     * 合计方法 0. 求和 1. 最大值 2. 最小值 3. 计数 4. 平均值
     */
    public String sumType="";

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    /**
     * Starts empty. getIsMain returns it as stored, including null if null was set.
     */
    public String isMain="";

    public String getSumType() {
        return sumType;
    }

    public void setSumType(String sumType) {
        this.sumType = sumType;
    }

    public String getIsDimension() {
        return isDimension;
    }

    public void setIsDimension(String isDimension) {
        this.isDimension = isDimension;
    }

    //是否为轴数据
    public String isLegend;




    public String getIsLegend() {
        // Gives back an empty string instead of null, so callers can call equals on the result
        // directly.
        return isLegend==null?"":isLegend;
    }

    public void setIsLegend(String isLegend) {
        this.isLegend = isLegend;
    }

    public String isAppShow="";

    //第一个关联子表单的字段  也就是页面初始化的字段
    public String  linkFirstFormId;

    public String getLinkFirstFormId() {
        return linkFirstFormId;
    }

    public void setLinkFirstFormId(String linkFirstFormId) {
        this.linkFirstFormId = linkFirstFormId;
    }

    /**
     * 行跳转id
     */
    public String  hrefId;

    public String getHrefId() {
        return hrefId;
    }

    public void setHrefId(String hrefId) {
        this.hrefId = hrefId;
    }

    /**
     * 传值字段 集合
     */
    public List<LinkPassValModel> linkPassValList;

    public List<LinkPassValModel> getLinkPassValList() {
        // When no list was set, each call returns a new empty ArrayList. Items added to it are not
        // kept in the field, so a list must be stored with setLinkPassValList.
        return (linkPassValList== null? new ArrayList<>():linkPassValList);
    }

    public void setLinkPassValList(List<LinkPassValModel> linkPassValList) {
        this.linkPassValList = linkPassValList;
    }


    public FormShowFiled() {

    }

    //图标样式
    public String icon;

    //图标尺寸
    public String iconSize = "26";

    public String getIconSize() {
        // Returns "30" only when Utils.stringIsEmpty reports the stored size empty. Any other
        // text, numeric or not, is returned unchanged.
        if (Utils.stringIsEmpty(iconSize)) {
            return "30";
        } else {
            return iconSize;
        }
    }

    public void setIconSize(String iconSize) {
        this.iconSize = iconSize;
    }

    //图标颜色
    public String iconColor;

    public String getIconColor() {
        if (iconColor == null) {
            return "#FFFFFF";
        } else {
            // Only the length is checked. "#1A2B3C" is returned as is, while "#FFF" or the
            // nine-character "#801A2B3C" become white. The characters themselves are not checked.
            if(iconColor.length() !=7){
                return "#FFFFFF";
            }else{
                return iconColor;
            }
        }
    }

    public  String isHrefPer;

    public String getIsHrefPer() {
        return isHrefPer==null?"":isHrefPer;
    }

    public void setIsHrefPer(String isHrefPer) {
        this.isHrefPer = isHrefPer;
    }


    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String titleName;

    public String getTitleName() {
        return titleName==null?"":titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    //背景颜色
    public String bgColor;

    public String getBgColor() {
        if (bgColor == null) {
            // Applies the same seven-character rule, but falls back to Constant.theme.themeColor,
            // which is read at call time rather than stored.
            return Constant.theme.themeColor;
        } else {
            if(bgColor.length() !=7){
                return Constant.theme.themeColor;
            }else{
                return bgColor;
            }
        }
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String titleColor;

    public String getTitleColor() {
        // Same null and length rule as getIconColor, with white as the fallback.
        if (titleColor == null) {
            return "#FFFFFF";
        } else {
            if(titleColor.length() !=7){
                return "#FFFFFF";
            }else{
                return titleColor;
            }
        }
    }


    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }


    /**
     * Starts at "16". The getter's "17" is returned only once an empty value has been set.
     */
    public String titleSize = "16";

    public String getTitleSize() {
        if (Utils.stringIsEmpty(titleSize)) {
            return "17";
        } else {
            return titleSize;
        }
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    //字体颜色
    public String fontColor;

    public String getFontColor() {
        // Same null and length rule as the other colour getters, again falling back to white.
        if (fontColor == null) {
            return "#FFFFFF";
        } else {
            if(fontColor.length() !=7){
                return "#FFFFFF";
            }else{
                return fontColor;
            }
        }
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 图表位置
     */
    public int position = -1;

    /**
     * 图表的样式
     */
    public String layout;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLayout() {
        return layout == null ? "" : layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * 字段颜色
     */
    public String dataColor;

    public String getDataColor() {
        // Falls back to the dark grey #333333 rather than white, both for null and for any value
        // not exactly seven characters long.
        if (dataColor == null) {
            return "#333333";
        } else {
            if(dataColor.length() !=7){
                return "#333333";
            }else{
                return dataColor;
            }
        }
    }

    public void setDataColor(String dataColor) {
        this.dataColor = dataColor;
    }

    /**
     * Starts at "16", while getFontSize returns "17" only for an empty stored value, the same
     * pattern as titleSize.
     */
    public String fontSize = "16";

    public String getFontSize() {
        if (Utils.stringIsEmpty(fontSize)) {
            return "17";
        } else {
            return fontSize;
        }
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }


    // 标题是否显示, 0.否; 1.是
    public String isShowTitle;

    public String getIsShowTitle() {
        // A null flag reads as "0", so the title counts as hidden unless the flag was set.
        return isShowTitle == null ? "0" : isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }


    // 报表Id
    public String linkReportBlockId;

    public String getLinkReportBlockId() {
        return linkReportBlockId;
    }

    public void setLinkReportBlockId(String linkReportBlockId) {
        this.linkReportBlockId = linkReportBlockId;
    }

    // 表单字段Id
    public String elementId;

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    // 行跳转类型, 取值见 HrefTypeEnum
    public String hrefType = "";

    public String getHrefType() {
        return hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }

    // 关联表ID
    public String linkDataId;

    public String getLinkDataId() {
        return linkDataId;
    }

    public void setLinkDataId(String linkDataId) {
        this.linkDataId = linkDataId;
    }

    // 关联方法
    public String linkCallMethod;

    public String getLinkCallMethod() {
        return linkCallMethod;
    }

    public void setLinkCallMethod(String linkCallMethod) {
        this.linkCallMethod = linkCallMethod;
    }

    // 连接的表单Id
    public String linkFormId;

    public String getLinkFormId() {
        return linkFormId;
    }

    public void setLinkFormId(String linkFormId) {
        this.linkFormId = linkFormId;
    }

    //字段属性类型 INT:数字型。
    public String type = "";

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAppShow() {
        // Returned as stored. It starts empty but can be null after setIsAppShow(null).
        return isAppShow;
    }

    public void setIsAppShow(String isAppShow) {
        this.isAppShow = isAppShow;
    }


    /**
     * 是否排序
     */
    public String isSort;

    public String getIsSort() {
        return isSort == null ? "" : isSort;
    }

    public void setIsSort(String isSort) {
        this.isSort = isSort;
    }


    /**
     * 字段名称
     */
    public String elementEnName;

    public String getElementEnName() {
        return elementEnName == null ? "" : elementEnName;
    }

    public void setElementEnName(String elementEnName) {
        this.elementEnName = elementEnName;
    }

    /*
    elementCnName 中文名称
     */
    public String getElementCnName() {
        // Unlike getElementEnName, this returns null when no Chinese name was set.
        return elementCnName;
    }

    public void setElementCnName(String elementCnName) {
        this.elementCnName = elementCnName;
    }


    /**
     * 是否默认显示该列
     */
    public String isDefaultShow;

    public String getIsDefaultShow() {
        // Returned as stored, so it is null until setIsDefaultShow is called.
        return isDefaultShow;
    }

    public void setIsDefaultShow(String isDefaultShow) {
        this.isDefaultShow = isDefaultShow;
    }
}
