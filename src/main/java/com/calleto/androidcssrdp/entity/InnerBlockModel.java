/*
 * Collects the inner contents of a home block: link type, report link details, Y-axis values,
 * operation buttons, the displayed FormShowFiled fields and ElementModel query conditions.
 * HomeBlockModel holds one of these as homeBlockMap, and all fields are public with pass-through
 * accessors apart from getConditionList.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class InnerBlockModel implements Serializable {
    public String hrefType;

    public String getHrefType() {
        return hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }

    public List<ReportHrefMapDetail> getReportHrefMapDetailList() {
        return reportHrefMapDetailList;
    }

    public void setReportHrefMapDetailList(List<ReportHrefMapDetail> reportHrefMapDetailList) {
        this.reportHrefMapDetailList = reportHrefMapDetailList;
    }

    public List<ReportHrefMapDetail> reportHrefMapDetailList;

    public List<String> axisYList;

    public List<String> getAxisYList() {
        return axisYList;
    }

    public void setAxisYList(List<String> axisYList) {
        this.axisYList = axisYList;
    }

    /**
     * 操作按钮
     */
    public List<SelectOperation> operationList;


    /**
     * 显示字段
     */
    public List<FormShowFiled> showFieldList;

    public List<SelectOperation> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<SelectOperation> operationList) {
        this.operationList = operationList;
    }

    public List<ElementModel> getConditionList() {
        // Returns a new empty ArrayList when no list is set, so items added to it are lost. The
        // other list getters here return null when unset.
        return conditionList ==null? new ArrayList<>(): conditionList;
    }

    public void setConditionList(List<ElementModel> conditionList) {
        this.conditionList = conditionList;
    }

    public List<ElementModel> conditionList;

    public List<FormShowFiled> getShowFieldList() {
        return showFieldList;
    }

    public void setShowFieldList(List<FormShowFiled> showFieldList) {
        this.showFieldList = showFieldList;
    }
}
