/*
 * Describes one file or picture: its id, its name, its stored and full paths, and a separate copy
 * of the original full path. It also holds avatar text and colour for people without a picture.
 * Only flag has a default; every other field starts null.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A file or picture. Items from the server keep flag "0"; items the app builds from local files set
 * flag "1" and their local paths. firstName and headColor serve as avatar text and colour when a
 * person has no picture.
 */
public class Attachment implements Serializable {
    public String id;
    public String fileName;
    public String filePath;
    public String fullFilePath;
    public String originalFullFilePath;
    /**
     * Because of this default, any Attachment created in code stays marked as a server item until
     * setFlag("1") is called. Items built from local files must therefore set it explicitly.
     */
    public String flag = "0"; // "0" from the server, "1" local
    public String firstName;
    public String headColor;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFullFilePath() {
        return fullFilePath;
    }

    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    public String getOriginalFullFilePath() {
        return originalFullFilePath;
    }

    /**
     * The original full path has its own field, so fullFilePath can be replaced without losing the
     * first path.
     */
    public void setOriginalFullFilePath(String originalFullFilePath) {
        this.originalFullFilePath = originalFullFilePath;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHeadColor() {
        return headColor;
    }
}
