/*
 * Holds one relation setup: a condition type string, a list of RelateSetModel entries and three
 * CompareModel lists. The getters for the three CompareModel lists replace a null field with a new
 * empty ArrayList, so callers can loop without a null check. getRelateSet has no such guard and
 * can return null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InnerFormRelateModel implements Serializable {

    public String conditionType;//关联类型

    public List<RelateSetModel> relateSet;//关联集合

    public List<CompareModel> fixCompareList;//基本的登陆信息关联集合

    public List<CompareModel> loginCompareList; //选项匹配

    public List<CompareModel> constCompareList;//常量赋值


    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public List<RelateSetModel> getRelateSet() {
        return relateSet;
    }

    public void setRelateSet(List<RelateSetModel> relateSet) {
        this.relateSet = relateSet;
    }

    public List<CompareModel> getFixCompareList() {
        // While the field is null, each call builds a separate list that is never stored. Items
        // added to it are lost, so use setFixCompareList to keep a list; the other two list
        // getters behave the same way.
        return fixCompareList == null ? new ArrayList<>() : fixCompareList;
    }

    public void setFixCompareList(List<CompareModel> fixCompareList) {
        this.fixCompareList = fixCompareList;
    }

    public List<CompareModel> getLoginCompareList() {
        return loginCompareList == null ? new ArrayList<>() : loginCompareList;
    }

    public void setLoginCompareList(List<CompareModel> loginCompareList) {
        this.loginCompareList = loginCompareList;
    }

    public List<CompareModel> getConstCompareList() {
        return constCompareList == null ? new ArrayList<>() : constCompareList;
    }

    public void setConstCompareList(List<CompareModel> constCompareList) {
        this.constCompareList = constCompareList;
    }
}
