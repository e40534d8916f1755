/*
 * Carries one attendance rule: where check-in is allowed (company address, detailed address,
 * coordinates, range), who it applies to, which days are working days or holidays, the shift and
 * noon-break times, and how punches are counted. Every field is public and also has a plain getter
 * and setter, so both routes reach the same state. Only getSetRange, getAttenUserIdList and
 * getAttenUserModelList replace null with a default, and every other getter can return null.
 * Times, distances, minutes and Y/N flags are all kept as strings, so any numeric or boolean use
 * needs parsing and a null check.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so an instance can be written out whole only if AccessModel, UserModel
 * and ShowModel are serializable too.
 */
public class AttendanceModel implements Serializable {
    public String         customerId;               // 乙方主键ID

    public AccessModel        accessModel;                  // 通行ID
    public String             attendanceId;                 // 考勤主键ID
    public String             address;                      //打卡地址的公司名
    public String             addressDetail;                //打卡的地址具体名
    public String             latitude;                     //坐标纬度
    public String             attendanceName;               // 考勤名称
    public String             longitude;                    // 坐标经度
    /**
     * maxDistance and setRange are two separate string fields with no link in this class, so
     * setting one leaves the other unchanged.
     */
    public  String             maxDistance;                  // 考勤范围

    public String             attenType;                    // 考勤类型（N固定机构考勤 outUser外出考勤）
    /**
     * attenUserIdList and attenUserModelList are independent lists, and nothing here keeps the ids
     * and the UserModel entries in step.
     */
    public List<String>       attenUserIdList;              // 考勤用户主键ID数组
    public List<UserModel>    attenUserModelList;           // 考勤用户数组
    /**
     * workDayList, workDayModelList and workDayStr are three separate forms of the working days,
     * and no code here derives one from another, so a change to one must be mirrored by the
     * caller.
     */
    public List<String>       workDayList;                  // 工作日日期(周中几)

    public List<ShowModel>  workDayModelList;             // 工作日列表
    /**
     * holidayList and deleteHolidayList are separate lists, and putting an entry in
     * deleteHolidayList does not remove it from holidayList.
     */
    public List<String>       holidayList;                  // 法定节假日列表
    public String             isLegalHoliday;               // 是否关联法定节假日(Y是N否)
    public String             morningTime;                  // 上班时间
    public String             nightTime;                    // 下班时间
    public String             startNoonBreakTime;           // 午休开始时间
    public String             endNoonBreakTime;             // 午休结束时间
    public String             isOpeneNoonBreak;             // 是否开启午休(Y N)
    public String             elasticMinute;                // 弹性分钟
    /**
     * Kept as text like the other time values, and no code here computes it from morningTime and
     * nightTime.
     */
    public String             workTimeLong;
    public String             workDayStr;                   // 工作时间Str字符串

    public String             setRange;                     //考勤打卡范围
    public String             schedulingMethond;            // （one：首次打卡，two：末次打卡，three：全部打卡）
    public  String             state;

    public List<String>       deleteHolidayList;     //本次更改需要删除的假期信息

    public List<String> getDeleteHolidayList() {
        return deleteHolidayList;
    }

    public void setDeleteHolidayList(List<String> deleteHolidayList) {
        this.deleteHolidayList = deleteHolidayList;
    }

    public String getWorkDayStr() {
        return workDayStr;
    }

    public void setWorkDayStr(String workDayStr) {
        this.workDayStr = workDayStr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    public String getSetRange() {
        // Returns the empty string instead of null so callers can display or compare it directly,
        // while the field itself stays null.
        if(setRange == null){
            return "";
        }
        return setRange;
    }

    public void setSetRange(String setRange) {
        this.setRange = setRange;
    }

    public String getSchedulingMethond() {
        return schedulingMethond;
    }

    public void setSchedulingMethond(String schedulingMethond) {
        this.schedulingMethond = schedulingMethond;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public String getAttendanceName() {
        return attendanceName;
    }

    public void setAttendanceName(String attendanceName) {
        this.attendanceName = attendanceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(String maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getAttenType() {
        return attenType;
    }

    public void setAttenType(String attenType) {
        this.attenType = attenType;
    }

    public List<String> getAttenUserIdList() {
        // For a null field a fresh empty ArrayList is returned on each call and not stored.
        // Elements added to it are not kept, so attach a list with setAttenUserIdList first.
        if(attenUserIdList == null){
            return new ArrayList<>() ;
        }
        return attenUserIdList;
    }

    public void setAttenUserIdList(List<String> attenUserIdList) {
        this.attenUserIdList = attenUserIdList;
    }

    public List<UserModel> getAttenUserModelList() {
        // Same fallback as getAttenUserIdList: a new, unattached empty list whenever the field is
        // null.
        if(attenUserModelList == null){
            return new ArrayList<>() ;
        }
        return attenUserModelList;
    }

    public void setAttenUserModelList(List<UserModel> attenUserModelList) {
        this.attenUserModelList = attenUserModelList;
    }

    public List<String> getWorkDayList() {
        // Returns the field as it is, possibly null, unlike the two user-list getters above.
        return workDayList;
    }

    public void setWorkDayList(List<String> workDayList) {
        this.workDayList = workDayList;
    }

    public List<ShowModel> getWorkDayModelList() {
        return workDayModelList;
    }

    public void setWorkDayModelList(List<ShowModel> workDayModelList) {
        this.workDayModelList = workDayModelList;
    }

    public List<String> getHolidayList() {
        return holidayList;
    }

    public void setHolidayList(List<String> holidayList) {
        this.holidayList = holidayList;
    }

    public String getIsLegalHoliday() {
        return isLegalHoliday;
    }

    public void setIsLegalHoliday(String isLegalHoliday) {
        this.isLegalHoliday = isLegalHoliday;
    }

    public String getMorningTime() {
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

    public String getStartNoonBreakTime() {
        return startNoonBreakTime;
    }

    public void setStartNoonBreakTime(String startNoonBreakTime) {
        this.startNoonBreakTime = startNoonBreakTime;
    }

    public String getEndNoonBreakTime() {
        return endNoonBreakTime;
    }

    public void setEndNoonBreakTime(String endNoonBreakTime) {
        this.endNoonBreakTime = endNoonBreakTime;
    }

    public String getIsOpeneNoonBreak() {
        return isOpeneNoonBreak;
    }

    public void setIsOpeneNoonBreak(String isOpeneNoonBreak) {
        this.isOpeneNoonBreak = isOpeneNoonBreak;
    }

    public String getElasticMinute() {
        return elasticMinute;
    }

    public void setElasticMinute(String elasticMinute) {
        this.elasticMinute = elasticMinute;
    }

    public String getWorkTimeLong() {
        return workTimeLong;
    }

    public void setWorkTimeLong(String workTimeLong) {
        this.workTimeLong = workTimeLong;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
