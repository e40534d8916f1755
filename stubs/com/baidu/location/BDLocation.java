// Stand-in for the Baidu location SDK (com.baidu.location), not served here: one location fix with its
// address parts. LocationClient builds it from the location setting.
package com.baidu.location;

public class BDLocation {
    /** Result codes of a fix: by GPS, by network, from the offline cache. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    /**
     * There is no setLocType, so every fix reports the network code; the SDK's BDLocation carries
     * the real source of each fix.
     */
    private int locType = TypeNetWorkLocation;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String locationDescribe;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        addrStr = other.addrStr;
        country = other.country;
        province = other.province;
        city = other.city;
        district = other.district;
        street = other.street;
        streetNumber = other.streetNumber;
        locationDescribe = other.locationDescribe;
    }

    public int getLocType() {
        return locType;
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

    /** The whole address, e.g. "中国北京市东城区东长安街". */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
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

    /** A description such as "在天安门附近". */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    /** Keeps the position and drops the address parts (a fix asked for without an address). */
    void clearAddress() {
        addrStr = null;
        country = null;
        province = null;
        city = null;
        district = null;
        street = null;
        streetNumber = null;
    }
}
