// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: one
// picture or video on the device, by path.
package com.yongchun.library.model;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private boolean vedio;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVedio() {
        return vedio;
    }

    public void setVedio(boolean vedio) {
        this.vedio = vedio;
    }
}
