/*
 * Holds one named data point or series for an XY chart. The constructor used decides whether it
 * carries a single value or a list of values. The fields are public, so a direct field read
 * bypasses the null defaults that getValue and getReportHrefMap apply.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class ReportXYField implements Serializable{
    public String id;
    public String name;
    public List<String> list;
    public String value;
    public String xValue;
    public ReportHrefModel reportHrefMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * When no link is set, each call returns a new empty ReportHrefModel that is not stored.
     * Changes made to it are lost, and two calls return different objects.
     */
    public ReportHrefModel getReportHrefMap() {
        if (reportHrefMap == null){
            return new ReportHrefModel();
        }
        return reportHrefMap;
    }

    public void setReportHrefMap(ReportHrefModel reportHrefMap) {
        this.reportHrefMap = reportHrefMap;
    }

    /**
     * Leaves list null, so getList returns null for single-value points.
     */
    public ReportXYField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves value null, so getValue on a series built here reads "0".
     */
    public ReportXYField(String name, List<String> list) {
        this.name = name;
        this.list = list;
    }

    public String getxValue() {
        return xValue;
    }

    public void setxValue(String xValue) {
        this.xValue = xValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null becomes "0". For example, a field built with the list constructor reports "0" here
     * until setValue is called.
     */
    public String getValue() {
        if (value == null){
            return "0";
        }
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
