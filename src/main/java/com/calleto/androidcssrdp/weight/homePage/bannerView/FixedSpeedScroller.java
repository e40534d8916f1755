/*
 * Fixes every scroll animation at 800 ms by overriding both startScroll overloads. It ignores
 * whatever duration the caller passes. The one-argument constructor uses a decelerating curve.
 */
package com.calleto.androidcssrdp.weight.homePage.bannerView;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always takes the same time for a page change, whatever duration the ViewPager
 * asks for, so automatic banner slides move at one calm speed.
 */
public class FixedSpeedScroller extends Scroller {
    /** Duration of one page change in milliseconds. */
    private int mDuration = 800;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is dropped in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration, so it is pinned
        // as well.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
