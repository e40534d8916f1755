/*
 * Describes one field shown inside a resource-board data entry: its type, font size, layout,
 * position, display name, two flags and an untyped data payload. The getters for type,
 * isShowFieldName and isMainTitle turn null into "", while the other getters return their fields
 * unchanged.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

public class ResDataFieldModel implements Serializable{
    private String type;
    private String fontSize;
    private String layout;
    /**
     * A primitive int, so a field whose position was never set reports 0.
     */
    private int position;
    private String showName;
    private String isShowFieldName;
    private String isMainTitle;
    /**
     * Held as Object, so callers need to check or cast its runtime type before using it.
     */
    private Object data;

    /**
     * Null becomes "", so an untyped field still gives a string that equals can safely compare.
     */
    public String getType() {
        if (type == null){
            return "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getIsShowFieldName() {
        if (isShowFieldName == null){
            return "";
        }
        return isShowFieldName;
    }

    public void setIsShowFieldName(String isShowFieldName) {
        this.isShowFieldName = isShowFieldName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Null becomes "", so a field with no flag set reads "" rather than null.
     */
    public String getIsMainTitle() {
        if (isMainTitle == null){
            return "";
        }
        return isMainTitle;
    }

    public void setIsMainTitle(String isMainTitle) {
        this.isMainTitle = isMainTitle;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
