/*
 * Holds one relation condition as four id strings that link a data element, an associated control
 * and the control that drives another. It is a plain serializable bean whose accessors return null
 * for unset ids.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class RelateConditionModel implements Serializable {
        /**
         * The fields are public, so values can change without going through the setters.
         */
        public String elementId;//数据id
        public String itemId;//关联控件id
        public String conditionElementId;//控件id
        public String relateElementId;//被控件id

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

        public String getConditionElementId() {
                return conditionElementId;
        }

        public void setConditionElementId(String conditionElementId) {
                this.conditionElementId = conditionElementId;
        }

        public String getRelateElementId() {
                return relateElementId;
        }

        public void setRelateElementId(String relateElementId) {
                this.relateElementId = relateElementId;
        }
}
