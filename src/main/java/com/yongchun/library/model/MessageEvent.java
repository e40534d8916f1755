/*
 * Carries an event type, a folder name and that folder's media list; EVENT_IMAGE_SELECT is one
 * type.
 */
package com.yongchun.library.model;

import java.util.List;

public class MessageEvent {
    public String folderName;
    public List<LocalMedia>folderImage;
    public int type;
    public static final int EVENT_IMAGE_SELECT = 0;
    public MessageEvent(int type) {
        this.type = type;
    }
}
