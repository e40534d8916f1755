/*
 * Holds one reminder as public fields with getters only, so whatever fills it writes the fields
 * directly and readers use the getters. Every scalar, times and type codes included, is a String
 * and is returned unparsed. The class is Serializable, which at run time also needs the listed
 * MessageRemindUser entries and the AccessModel to be serializable.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reminder the user sent or set up.
 */
public class MessageRemindModel implements Serializable {
    public String messageRemindId;
    public String title;
    public String content;
    public String createTime;
    public String sendType;
    public String sendTypeName;
    public String remindTime;
    public String repeatType;
    public String repeatTimePoint;
    public String repeatValue;
    public String setRange;
    public List<String> rangeIdList;
    /**
     * Recipients with their display data, kept apart from rangeIdList; nothing here keeps the two
     * lists in step.
     */
    public List<MessageRemindUser> rangModelList;
    public List<String> typeList;
    public AccessModel accessModel;

    public String getMessageRemindId() {
        return messageRemindId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getRepeatTimePoint() {
        return repeatTimePoint;
    }

    public String getRepeatValue() {
        return repeatValue;
    }

    public String getSetRange() {
        return setRange;
    }

    public List<String> getRangeIdList() {
        return rangeIdList;
    }

    public List<MessageRemindUser> getRangModelList() {
        return rangModelList;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}
