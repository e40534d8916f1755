// Stand-in for Umeng share (com.umeng.socialize), not served here: an image to share, from a bitmap, a
// drawable resource or a URL/path.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final Bitmap bitmap;
    private final int resourceId;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this(bitmap, 0, null);
    }

    public UMImage(Context context, int resourceId) {
        this(null, resourceId, null);
    }

    public UMImage(Context context, String url) {
        this(null, 0, url);
    }

    private UMImage(Bitmap bitmap, int resourceId, String url) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String toUrl() {
        return url;
    }
}
