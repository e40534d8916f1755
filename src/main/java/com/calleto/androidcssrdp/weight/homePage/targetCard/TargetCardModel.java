/*
 * Serializable pair of a display value and its FormShowFiled style, read by TargetCardGridAdapter
 * to fill one grid cell. Both fields are public as well as exposed through getters and setters.
 */
package com.calleto.androidcssrdp.weight.homePage.targetCard;

import com.calleto.androidcssrdp.entity.FormShowFiled;

import java.io.Serializable;

public class TargetCardModel implements Serializable{
    public String value;
    /**
     * Java serialization of this model succeeds only if this non-transient field's object is
     * itself serializable.
     */
    public FormShowFiled formShowFiled;

    public TargetCardModel(String value, FormShowFiled formShowFiled) {
        this.value = value;
        this.formShowFiled = formShowFiled;
    }

    public FormShowFiled getFormShowFiled() {
        return formShowFiled;
    }

    public void setFormShowFiled(FormShowFiled formShowFiled) {
        this.formShowFiled = formShowFiled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
