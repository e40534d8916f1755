/*
 * Each constructor applies one process-wide typeface that comes from a synchronized, load-once
 * getter, so the asset is read at most once however many views are inflated. The assets are opened
 * through the application context. When the getter returns null, the view keeps whatever typeface
 * the TextView already has.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn with the app's icon font (assets/iconfont.ttf), so the glyph strings from
 * Utils.fontIconToString show as icons. Without the asset it keeps the default typeface.
 */
public class FontTextView extends AppCompatTextView {
    private static final String FONT_ASSET = "iconfont.ttf";
    private static Typeface iconTypeface;
    private static boolean fontLoaded = false;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Loaded once and shared by every instance; a missing asset is remembered as null.
     */
    private static synchronized Typeface getIconTypeface(Context context) {
        if (!fontLoaded) {
            // Set before the attempt, so a failed load is never retried and later views get null
            // at once.
            fontLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}
