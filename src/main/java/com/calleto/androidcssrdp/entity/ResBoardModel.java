/*
 * Holds one resource board: id, name, type, background image URLs and refresh time as loaded, plus
 * headId and position. type, headId and position are the only values with setters, so they can be
 * written after loading.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A resource board. headId and position are set by the board list: headId groups boards of one type,
 * position "1" marks the first board of a type.
 */
public class ResBoardModel implements Serializable {
    public String resBoardId;
    public String name;
    public String type;
    /**
     * Two background URLs are kept; nothing here picks between them.
     */
    public String bgImageFullUrl;
    public String bgImageOriginUrl;
    public String freshTime;
    public String headId;
    /**
     * Held as a String, so a check for the first board must compare with "1" as text.
     */
    public String position;

    public String getResBoardId() {
        return resBoardId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgImageFullUrl() {
        return bgImageFullUrl;
    }

    public String getBgImageOriginUrl() {
        return bgImageOriginUrl;
    }

    public String getFreshTime() {
        return freshTime;
    }

    public String getHeadId() {
        return headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
