/*
 * Groups three lists of JudgeResultModel conditions (const, element and fix). Unlike the other
 * models here, it is not Serializable.
 */
package com.calleto.androidcssrdp.entity;

import java.util.ArrayList;
import java.util.List;

public class ConditionSetModel {
    public List<JudgeResultModel> constJudgeList;
    public List<JudgeResultModel> elementJudgeList;
    public List<JudgeResultModel> fixJudgeList;

    public List<JudgeResultModel> getConstJudgeList() {
        // Each of the three getters returns a new empty ArrayList for a null field without storing
        // it. All three can be looped over safely, but items added to such a returned list are
        // dropped.
        if(constJudgeList == null){
            return  new ArrayList<JudgeResultModel>();
        }
        return constJudgeList;
    }

    public void setConstJudgeList(List<JudgeResultModel> constJudgeList) {
        this.constJudgeList = constJudgeList;
    }

    public List<JudgeResultModel> getElementJudgeList() {
        if(elementJudgeList == null){
            return  new ArrayList<JudgeResultModel>();
        }
        return elementJudgeList;
    }

    public void setElementJudgeList(List<JudgeResultModel> elementJudgeList) {
        this.elementJudgeList = elementJudgeList;
    }

    public List<JudgeResultModel> getFixJudgeList() {
        if(fixJudgeList == null){
            return  new ArrayList<JudgeResultModel>();
        }
        return fixJudgeList;
    }

    public void setFixJudgeList(List<JudgeResultModel> fixJudgeList) {
        this.fixJudgeList = fixJudgeList;
    }
}
