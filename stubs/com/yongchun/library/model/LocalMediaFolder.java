// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: a
// folder of pictures or videos.
package com.yongchun.library.model;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private String name;
    private String path;
    private String firstImagePath;
    private int imageNum;
    private boolean vedio;
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public boolean isVedio() {
        return vedio;
    }

    public void setVedio(boolean vedio) {
        this.vedio = vedio;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }
}
