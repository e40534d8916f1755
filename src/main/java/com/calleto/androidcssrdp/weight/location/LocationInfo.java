/*
 * Plain Serializable value object carried in the LocationActivity result intent and in its
 * broadcast, where the receiver reads it back with getSerializableExtra. LocationActivity fills
 * the name, address and coordinates from the chosen place, and the region fields from the device
 * fix. It leaves the street fields unset.
 */
package com.calleto.androidcssrdp.weight.location;

import java.io.Serializable;

/**
 * A picked or located place, passed between screens as the "locationInfo" extra. The text
 * fields are null when the source did not give them.
 */
public class LocationInfo implements Serializable {
    /**
     * Shown as the place text in the location form row.
     */
    private String name;// 名称
    private String addr;// 详细地址
    /**
     * A primitive, so an unset coordinate reads 0.0 rather than null; values from LocationActivity
     * are bd09ll.
     */
    private double latitude;// 纬度
    private double longitude;// 经度
    /**
     * Null, like the other region fields, when LocationActivity had no device fix.
     */
    private String country;// 国家
    private String province;// 省
    private String city;// 市
    private String district;// 区县
    private String street;// 街道
    private String streetNumber;// 门牌号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
