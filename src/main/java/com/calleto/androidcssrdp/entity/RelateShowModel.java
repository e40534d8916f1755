/*
 * Maps one field of a form control to a field in a related form, optionally through an inner child
 * table, and carries the value shown for it. It is a serializable bean with private fields and
 * plain accessors.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class RelateShowModel implements Serializable {

        private String elementId;//控件id
        private String itemId;//字段id
        private String relateElementId;//关联表单控件id
        private String relateElementItemId;//关联表单字段id
        private String relateFormElementId;//关联表单id
        private String relateFormElementName;//关联表单名称
        private String innChildItemId;//内层子表字段id
        private String relChildFormId;//内层关联表单id
        /**
         * Typed as Object so it can hold any value. Serializing the model writes this value too,
         * so a non-Serializable value here makes writing fail with NotSerializableException.
         */
        private Object dataValue;//实际值

        public String getRelateFormElementName() {
                return relateFormElementName;
        }

        public void setRelateFormElementName(String relateFormElementName) {
                this.relateFormElementName = relateFormElementName;
        }

        public String getInnChildItemId() {
                return innChildItemId;
        }

        public void setInnChildItemId(String innChildItemId) {
                this.innChildItemId = innChildItemId;
        }

        public String getRelChildFormId() {
                return relChildFormId;
        }

        public void setRelChildFormId(String relChildFormId) {
                this.relChildFormId = relChildFormId;
        }

        /**
         * Returns the stored object unchanged, so callers must cast it before using it as a
         * specific type.
         */
        public Object getDataValue() {
                return dataValue;
        }

        public void setDataValue(Object dataValue) {
                this.dataValue = dataValue;
        }

        public String getElementId() {
                return elementId;
        }

        public void setElementId(String elementId) {
                this.elementId = elementId;
        }

        public String getItemId() {
                return itemId;
        }

        public void setItemId(String itemId) {
                this.itemId = itemId;
        }

        /**
         * Only this id defaults to "" when null. Every other getter in the class returns null for
         * an unset field, so callers comparing other ids must check for null.
         */
        public String getRelateElementId() {
                return relateElementId == null ? "" : relateElementId;
        }

        public void setRelateElementId(String relateElementId) {
                this.relateElementId = relateElementId;
        }

        public String getRelateElementItemId() {
                return relateElementItemId;
        }

        public void setRelateElementItemId(String relateElementItemId) {
                this.relateElementItemId = relateElementItemId;
        }

        public String getRelateFormElementId() {
                return relateFormElementId;
        }

        public void setRelateFormElementId(String relateFormElementId) {
                this.relateFormElementId = relateFormElementId;
        }
}
