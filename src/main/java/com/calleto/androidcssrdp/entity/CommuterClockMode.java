/*
 * Records one user's clock-in and clock-out day: the scheduled start and end times, the day and
 * week, separate addresses and times for the in and out punches, a generic address with
 * coordinates, and the late, early-leave and missing-card flags. All values are private strings
 * behind accessors. Only getIsLately and getIsLeavely turn null into the empty string, and every
 * other getter, including getIsMissingCard, returns the raw field.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class CommuterClockMode implements Serializable {
    private String         morningTime;                   // 上班时间
    private String         nightTime;                     // 下班时间
    private String         userId;                        // 用户主键ID
    private String         checkDay;                      // 今天星期
    /**
     * isLately and isLeavely are stored independently of the scheduled times and the punch times,
     * and no comparison is made in this class.
     */
    private String         isLately;                      // 是否打卡迟到（Y是N否）
    private String         isLeavely;                     // 是否打卡早退（Y是N否）
    /**
     * address, addressDetail and the longitude and latitude pair form one generic location, kept
     * apart from the in- and out-specific addresses below, and nothing here copies one into the
     * other.
     */
    private String         address;                       // 打卡的地址
    private String         addressDetail;                 // 打卡的地址
    private String         longitude;                     // 坐标系
    private String         latitude;                      // 坐标系
    private String         week;                          // 打卡星期
    /**
     * clockTime is a separate field from clockOutTime, so setting either leaves the other
     * unchanged.
     */
    private String         clockTime;                     // 打卡时间（下班卡）
    private String         clockOutAddress;               // 下班打卡的地址
    private String         clockInAddress;                // 上班打卡的地址
    private String         clockOutAddressDetail;         // 下班打卡的地址
    private String         clockInAddressDetail;          // 上班打卡的地址
    private String         clockInTime;                   // 上班打卡时间
    private String         clockOutTime;                  // 下班打卡时间
    /**
     * Not derived here from clockInTime or clockOutTime. It has to be set explicitly and reads
     * back null if it never was.
     */
    private String         isMissingCard;                 // 是否缺卡（N否，M上班卡，E下班卡）

    public String getClockInAddress() {
        return clockInAddress;
    }

    public void setClockInAddress(String clockInAddress) {
        this.clockInAddress = clockInAddress;
    }

    public String getClockInAddressDetail() {
        return clockInAddressDetail;
    }

    public void setClockInAddressDetail(String clockInAddressDetail) {
        this.clockInAddressDetail = clockInAddressDetail;
    }

    public String getClockOutAddress() {
        return clockOutAddress;
    }

    public void setClockOutAddress(String clockOutAddress) {
        this.clockOutAddress = clockOutAddress;
    }

    public String getClockOutAddressDetail() {
        return clockOutAddressDetail;
    }

    public void setClockOutAddressDetail(String clockOutAddressDetail) {
        this.clockOutAddressDetail = clockOutAddressDetail;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    public String getIsLately() {
        // Null becomes the empty string, so both "Y".equals(getIsLately()) and
        // getIsLately().equals("Y") work on an unset flag.
        if(isLately == null){
            return "";
        }
        return isLately;
    }

    public void setIsLately(String isLately) {
        this.isLately = isLately;
    }

    public String getIsLeavely() {
        if(isLeavely == null){
            return "";
        }
        return isLeavely;
    }

    public void setIsLeavely(String isLeavely) {
        this.isLeavely = isLeavely;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsMissingCard() {
        // Unlike the late and early-leave flags, this can return null.
        return isMissingCard;
    }

    public void setIsMissingCard(String isMissingCard) {
        this.isMissingCard = isMissingCard;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getMorningTime() {
        // morningTime and nightTime are kept as given text, so any comparison with clockInTime or
        // clockOutTime has to parse both sides.
        return morningTime;
    }

    public void setMorningTime(String morningTime) {
        this.morningTime = morningTime;
    }

    public String getNightTime() {
        return nightTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }
}
