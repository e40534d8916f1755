/*
 * Serializable holder pairing a report block id with a list of field mappings. Each
 * LinkValueFieldModel links a data id in this block to a target data id and carries the target's
 * value as a ShowModel. The outer list getter returns the field as is and may be null. Most inner
 * getters default null to "" or to a new ShowModel.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

public class LinkPassValModel implements Serializable {
    public String linkReportBlockId;
    public List<LinkValueFieldModel> linkValueFieldList;

    public String getLinkReportBlockId() {
        return linkReportBlockId;
    }

    public void setLinkReportBlockId(String linkReportBlockId) {
        this.linkReportBlockId = linkReportBlockId;
    }

    public List<LinkValueFieldModel> getLinkValueFieldList() {
        return linkValueFieldList;
    }

    public void setLinkValueFieldList(List<LinkValueFieldModel> linkValueFieldList) {
        this.linkValueFieldList = linkValueFieldList;
    }

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * LinkPassValModel. It can only be created through one, as outer.new LinkValueFieldModel(),
     * and serializing an instance also serializes that enclosing object.
     */
    public class LinkValueFieldModel implements Serializable{
        public String linkAxial; //本区块坐标轴
        public String type; //选项类型
        public String isRange; //是否为表格区域
        public String linkDataId;//本区域数据id
        public String targetDataId;//目标区域数据id
        public ShowModel targetDataValue;//目标区域数据值
        public String targetDataValueType;//目标区域数据值类型

        public LinkValueFieldModel() {
        }

        public String getLinkAxial() {
            // getLinkAxial, getType, getIsRange and getLinkDataId all return "" for a null field,
            // so callers can compare with equals directly.
            return linkAxial == null ? "" : linkAxial;
        }

        public void setLinkAxial(String linkAxial) {
            this.linkAxial = linkAxial;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsRange() {
            return isRange == null ? "" : isRange;
        }

        public void setIsRange(String isRange) {
            this.isRange = isRange;
        }

        public String getLinkDataId() {
            return linkDataId == null ? "" : linkDataId;
        }

        public void setLinkDataId(String linkDataId) {
            this.linkDataId = linkDataId;
        }

        /**
         * getTargetDataId and getTargetDataValueType are the inner getters with no defaulting, so
         * they can return null.
         */
        public String getTargetDataId() {
            return targetDataId;
        }

        public void setTargetDataId(String targetDataId) {
            this.targetDataId = targetDataId;
        }

        public ShowModel getTargetDataValue() {
            // While the field is null, each call builds a new ShowModel that is not stored, so
            // changes made to it are lost. Use setTargetDataValue to keep a value.
            return targetDataValue == null ? new ShowModel() : targetDataValue;
        }

        public void setTargetDataValue(ShowModel targetDataValue) {
            this.targetDataValue = targetDataValue;
        }

        public String getTargetDataValueType() {
            return targetDataValueType;
        }

        public void setTargetDataValueType(String targetDataValueType) {
            this.targetDataValueType = targetDataValueType;
        }
    }
}
