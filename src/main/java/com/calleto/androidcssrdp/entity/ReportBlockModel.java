/*
 * Holds one report block's display settings as strings, together with a nested link configuration
 * and a nested inner block. The getters for scale, format, setType, name and isShowDataLabel
 * replace a null field with a fixed default, so callers reading those never get null. Every other
 * getter returns its field as stored, null included. Setting one of the defaulted fields back to
 * null restores its default on the next read. The class declares Serializable, so its
 * non-transient fields are written out along with it.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ReportBlockModel implements Serializable{
    private String name;// 报表名称
    private int weight;//权重
    private String reportBlockId;
    private String reportId;
    private String fontColor;
    private String fontSize;
    private String isLean;
    private String isThickened;
    private String layout;
    private String titleContent;
    private String format;
    private String isShowDataLabel;
    private String scale;
    private String setType;
    private String showType;
    private String dataSourceId;
    private InnerBlockModel reportBlockMap;
    private ReportHrefModel reportHrefMap;
    /**
     * The getter returns this same list reference, so changes a caller makes to the returned list
     * also change this model.
     */
    private List<String> colorList;

    public List<String> getColorList() {
        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    /**
     * Only null is replaced: an unset scale reads "1", while an empty string set through setScale
     * is returned unchanged as "".
     */
    public String getScale() {
        if (scale == null){
            return "1";
        }
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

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

    /**
     * A block whose format was never set reads "2" here; any non-null value, including "", passes
     * through unchanged.
     */
    public String getFormat() {
        if (format == null){
            return "2";
        }
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public ReportHrefModel getReportHrefMap() {
        return reportHrefMap;
    }

    public void setReportHrefMap(ReportHrefModel reportHrefMap) {
        this.reportHrefMap = reportHrefMap;
    }

    /**
     * Null becomes "", so callers can call equals on the result without a null check; unset and
     * empty look the same to them.
     */
    public String getIsShowDataLabel() {
        if (isShowDataLabel == null){
            return "";
        }
        return isShowDataLabel;
    }

    public void setIsShowDataLabel(String isShowDataLabel) {
        this.isShowDataLabel = isShowDataLabel;
    }

    /**
     * An unset setType reads "0"; the value is returned as stored and is not checked against any
     * range.
     */
    public String getSetType() {
        if (setType == null){
            return "0";
        }
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getReportBlockId() {
        return reportBlockId;
    }

    public void setReportBlockId(String reportBlockId) {
        this.reportBlockId = reportBlockId;
    }

    /**
     * Null becomes "", so a block with no name yields an empty string, for example for a title,
     * rather than null.
     */
    public String getName() {
        if (name == null){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowType() {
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

    /**
     * weight is a primitive int, so a model whose weight was never set reports 0.
     */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Unlike the defaulted getters above, this returns null when no inner block was set, so
     * callers must check it before use.
     */
    public InnerBlockModel getReportBlockMap() {
        return reportBlockMap;
    }

    public void setReportBlockMap(InnerBlockModel reportBlockMap) {
        this.reportBlockMap = reportBlockMap;
    }
}
