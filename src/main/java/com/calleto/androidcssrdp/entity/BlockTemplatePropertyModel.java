/*
 * Holds one home-page menu entry as strings: a type that decides which target fields matter, the
 * form or home-page id and name, a link address and label, an icon, and the isHrefPer flag.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * One entry of a home-page menu block: type "1" opens a form (billId, billName), other types open a
 * home page (homeFormId, homeFormName) or a link address.
 */
public class BlockTemplatePropertyModel implements Serializable {
    /**
     * Only the fields of the chosen target matter for a given type. Nothing here checks the others
     * or fills them in.
     */
    public String type;
    public String billId;
    public String billName;
    public String homeFormId;
    public String homeFormName;
    public String linkAddress;
    public String linkName;
    public String icon;
    public String isHrefPer;

    public String getType() {
        return type;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillName() {
        return billName;
    }

    public String getHomeFormId() {
        return homeFormId;
    }

    public String getHomeFormName() {
        return homeFormName;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsHrefPer() {
        return isHrefPer;
    }
}
