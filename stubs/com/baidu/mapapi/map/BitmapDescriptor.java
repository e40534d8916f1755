// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: a marker image, from a bitmap or
// a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image; a resource is decoded on first use through the context given to SDKInitializer. */
    public Bitmap getBitmap() {
        Context context = SDKInitializer.getContext();
        if (bitmap == null && resourceId != 0 && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
