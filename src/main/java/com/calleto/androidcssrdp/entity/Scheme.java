/*
 * Holds one scheme's id and display name plus isSelect, the only writable field, which starts
 * false until setSelect sets it.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * An application (scheme) the user can switch to.
 */
public class Scheme implements Serializable {
    public String schemeId;
    public String schemeCnName;
    public boolean isSelect;

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeCnName() {
        return schemeCnName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
