/*
 * Describes one phone-book contact for an indexed picker: name, number, contact id, and index
 * letter with its code. It also holds a random avatar colour and two selection flags. Colour and
 * flags get their values at construction, while the five-argument constructor fills only the data
 * fields.
 */
package com.calleto.androidcssrdp.entity;

import com.calleto.androidcssrdp.utils.RandomColorUtils;

import java.io.Serializable;

/**
 * A contact of the phone book. sortKey is its index letter ("#" for others) and sortKeyId that
 * letter's ASCII code as text. Each contact gets a random avatar colour. isEnable false shows a
 * contact that cannot be picked (already chosen); isSelect marks a picked one.
 */
public class ContactsInfo implements Serializable {
    public String name;
    public String number;
    public String sortKey;
    public Long contactId;
    public String sortKeyId;
    /**
     * The colour is drawn once per instance at creation. The same contact built twice therefore
     * gets two different colours unless setHeadColor copies one over.
     */
    public String headColor = RandomColorUtils.randomColor();
    public boolean isEnable = true;
    public boolean isSelect = false;

    public ContactsInfo() {
    }

    public ContactsInfo(String name, String number, String sortKey, Long contactId, String sortKeyId) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.contactId = contactId;
        this.sortKeyId = sortKeyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortKeyId() {
        return sortKeyId;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    /**
     * The avatar text: the first character of the name, "" without a name.
     */
    public String getFirstName() {
        // Null and empty names are guarded so building the avatar text never throws. For example,
        // the name "Li" gives "L".
        if (name == null || name.length() == 0) {
            return "";
        }
        return name.substring(0, 1);
    }
}
