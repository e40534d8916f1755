/*
 * Holds one selectable item as a Serializable bean with public fields and getter/setter pairs. The
 * item has an id and a display name, plus optional color, value, link, range, list and selection
 * data. It implements the picker library's IPickerViewData, so a picker built from these items
 * shows getPickerViewText for each one. The getters for isRange, startShowName, endShowName,
 * logoUrl, titleName, lastBgColor, id and showName turn null into an empty string. The other
 * getters return the field as stored.
 */
package com.calleto.androidcssrdp.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class ShowModel implements Serializable, IPickerViewData {
    public List<String> idList;
    /**
     * Starts as "-1" rather than null, so getIsRange returns "-1" until a setter or a direct field
     * write replaces it. Only an explicit null makes the getter return an empty string.
     */
    public String isRange = "-1";
    //id
    public String id;
    //展示 名
    public String showName;
    public String showColor;
    public String showValue;
    public String logoUrl;
    public String titleName;
    public String lastBgColor;
    public String title;

    public String model;
    //地址
    public String url;
    //地址
    public String webUrl;
    public String userId;
    public String count;

    public String operation;
    public boolean isSelect = false;
    public String startShowName;
    public String endShowName;
    public List<String> showNameList;

    /**
     * Leaves showColor, showValue and the remaining fields at their defaults, so isRange stays
     * "-1" and isSelect stays false.
     */
    public ShowModel(String id, String showName) {
        this.id = id;
        this.showName = showName;
    }

    public String getIsRange() {
        return isRange==null?"":isRange;
    }

    public void setIsRange(String isRange) {
        this.isRange = isRange;
    }

    public String getStartShowName() {
        return startShowName==null?"":startShowName;
    }

    public void setStartShowName(String startShowName) {
        this.startShowName = startShowName;
    }

    public String getEndShowName() {
        return endShowName==null?"":endShowName;
    }

    public void setEndShowName(String endShowName) {
        this.endShowName = endShowName;
    }

    /**
     * Leaves id and showName null, which getId and getShowName report as empty strings.
     */
    public ShowModel() {
    }

    public ShowModel(String id, String showName, String showColor) {
        this.id = id;
        this.showName = showName;
        this.showColor = showColor;
    }

    /**
     * Mind the argument order: showValue comes third and showColor fourth, while the
     * three-argument form takes showColor third. Swapping them still compiles, since both are
     * Strings.
     */
    public ShowModel(String id, String showName, String showValue, String showColor) {
        this.id = id;
        this.showName = showName;
        this.showValue = showValue;
        this.showColor = showColor;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list reference itself, null included, so changes the caller makes to it
     * show up in this model.
     */
    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public List<String> getShowNameList() {
        return showNameList;
    }

    public void setShowNameList(List<String> showNameList) {
        this.showNameList = showNameList;
    }

    public String getShowColor() {
        return showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLogoUrl() {
        return logoUrl==null?"":logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitleName() {
        return titleName==null?"":titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getLastBgColor() {
        return lastBgColor==null?"":lastBgColor;
    }

    public void setLastBgColor(String lastBgColor) {
        this.lastBgColor = lastBgColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowName() {
        return showName==null?"":showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Override
    public String getPickerViewText() {
        return this.showName;
    }
}
