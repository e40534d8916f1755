/*
 * Loads pictures from a url or local path into an ImageView through the xUtils image loader, with
 * the picture type choosing how it is scaled. Both public display methods first check for an empty
 * url and show the placeholder straight away, and only otherwise build options(type, radius) and
 * start a load. The three-argument form binds the load to the view and lets xUtils set the result.
 * The tag form loads the Drawable itself and sets it, or the placeholder on failure, only while
 * the view still carries the caller's tag.
 */
package com.calleto.androidcssrdp.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calleto.androidcssrdp.R;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads network or local pictures into image views with xUtils.
 * <p>
 * The type says what the picture is, and so how it is fitted and what stands in while it loads
 * or when it fails: 0 photo (crop to fill), 1 icon (fit inside), 2 background (crop to fill),
 * 4 link icon (fit inside), 5 poster (fit the width), 6 thumbnail of a video or picture (crop to
 * fill); other values crop to fill.
 */
public class xUtilsImageUtils {

    /**
     * Builds fresh options for each call, with the scale type taken from the type. The loading and
     * the failure picture are both image_placeholder, drawn CENTER_INSIDE, and decoded pictures
     * may be served from the memory cache.
     */
    private static ImageOptions options(int type, int radius) {
        ImageView.ScaleType scaleType;
        switch (type) {
            case 1:
            case 4:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            // Type 5 uses FIT_XY, which fills the view in both directions without cropping.
            case 5:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            default:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        // Cropping is turned on only for CENTER_CROP: type 4 gives FIT_CENTER and no crop, while
        // type 0, 6 or 3 gives CENTER_CROP with crop. A negative radius is clamped to 0, which
        // means square corners.
        return new ImageOptions.Builder()
                .setRadius(Math.max(0, radius))
                .setCrop(scaleType == ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(scaleType)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.image_placeholder)
                .setFailureDrawableId(R.drawable.image_placeholder)
                .setUseMemCache(true)
                .build();
    }

    /** Shows the picture of the url in the view. */
    public static void display(ImageView imageView, String url, int type) {
        display(imageView, url, type, 0);
    }

    /**
     * Shares the empty-url check with the tagged form, so a missing picture shows the placeholder
     * without contacting the loader.
     */
    private static void display(ImageView imageView, String url, int type, int radius) {
        if (Utils.stringIsEmpty(url)) {
            imageView.setImageResource(R.drawable.image_placeholder);
            return;
        }
        // bind hands the view to xUtils, so the loading picture, the result and the failure
        // picture are all set on the view by the loader.
        x.image().bind(imageView, url, options(type, radius));
    }

    /**
     * Shows the picture with corners of the given radius (px). The picture is only set while the
     * view still has the tag the caller put on it (list rows get reused while pictures load).
     */
    public static void display(final ImageView imageView, String url, int type, final String tag, int radius) {
        if (Utils.stringIsEmpty(url)) {
            imageView.setImageResource(R.drawable.image_placeholder);
            return;
        }
        // loadDrawable does not touch the view, so the callbacks below decide what the view shows.
        x.image().loadDrawable(url, options(type, radius), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // A null tag means the result is always set; otherwise a reused row whose tag has
                // changed keeps its current picture.
                if (tag == null || tag.equals(imageView.getTag())) {
                    imageView.setImageDrawable(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("aa", "image not loaded: " + ex);
                // The same tag rule holds for failures, so a late error cannot overwrite the
                // picture of the row's new item.
                if (tag == null || tag.equals(imageView.getTag())) {
                    imageView.setImageResource(R.drawable.image_placeholder);
                }
            }

            // A cancelled load leaves the view as it is.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
