/*
 * Holds one check-in: time fields, the person's name, company, address lines, latitude and
 * longitude as Strings, a remark and attachments. dayTime, name, company and the place fields have
 * setters, so they can be filled in after loading, while userCheckLotId, currDay, remark and the
 * attachment list are only read.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An out-of-office check-in.
 */
public class UserCheckInModel implements Serializable {
    public String userCheckLotId;
    public String dayTime;
    public String currDay;
    public String name;
    public String companyName;
    public String address;
    public String addressDeatil;
    /**
     * lat and lng are Strings; code that plots or compares them must parse them, and an empty or
     * null value fails there, not here.
     */
    public String lat;
    public String lng;
    public String remark;
    public List<Attachment> list;

    public String getUserCheckLotId() {
        return userCheckLotId;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getCurrDay() {
        return currDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDeatil() {
        return addressDeatil;
    }

    public void setAddressDeatil(String addressDeatil) {
        this.addressDeatil = addressDeatil;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRemark() {
        return remark;
    }

    public List<Attachment> getList() {
        return list;
    }
}
