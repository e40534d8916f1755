// Stand-in for Banner 1.4.x (com.youth.banner), not served.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page animations for {@link Banner#setBannerAnimation(Class)}. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide: pages keep their own look while the pager moves them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
