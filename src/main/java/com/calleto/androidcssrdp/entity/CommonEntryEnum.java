/*
 * Lists the entry points, each with a numeric code string, an English key and a display name, and
 * maps a key back to its constant.
 */
package com.calleto.androidcssrdp.entity;

public enum CommonEntryEnum {
    SCHEDULE("0","schedule","日程管理"),
    MESSAGE("1","message","消息中心"),
    BOSSSAY("2","bossSay","老板说说"),
    MAJORMATTER("3","majorMatter","重要事项"),
    COMMUTERCLOCK("4","commuterClock","考勤打卡"),
    OUTUSERCHECKIN("5","outUserCheckIn","外出签到");


    private String code;
    private String enName;
    private String name;

     CommonEntryEnum(String code, String enName, String name) {
        this.code = code;
        this.enName = enName;
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    CommonEntryEnum() {
    }

    /**
     * Does a linear scan with exact, case-sensitive equals. An unknown or null enName returns
     * null: for example "bossSay" gives BOSSSAY but "BossSay" gives null.
     */
    public static CommonEntryEnum getByEnName(String enName){
        for (CommonEntryEnum entryEnum : CommonEntryEnum.values()){
            if(entryEnum.getEnName().equals(enName)){
                return entryEnum;
            }
        }
        return null;
    }
}
