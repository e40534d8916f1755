// Stand-in for Umeng share (com.umeng.socialize), not served here: share() records what it was asked
// to share (getShared, oldest first) and answers the callback onStart, then onResult on the main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<ShareAction>());

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (target == null || media == null) {
            if (listener != null) {
                listener.onError(target, new Throwable(target == null ? "no platform was set" : "nothing to share"));
            }
            return;
        }
        SHARED.add(this);
        if (listener == null) {
            return;
        }
        // onCancel is never sent because no user is asked anything; Umeng's SDK sends it when the
        // user backs out of the share.
        listener.onStart(target);
        UMShareAPI.get(activity).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(target);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** A UMWeb (toUrl, getTitle, getDescription) or a UMImage. */
    public BaseMediaObject getMedia() {
        return media;
    }

    /** Every share done so far, oldest first. */
    public static List<ShareAction> getShared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    public static void clearShared() {
        SHARED.clear();
    }
}
