/*
 * Serves a fixed list of ready-made views as ViewPager pages. instantiateItem attaches the view at
 * a position to the pager and returns that same view as the page key. isViewFromObject matches the
 * key by identity, and destroyItem detaches the view again. A null list leaves the empty default,
 * giving zero pages.
 */
package com.calleto.androidcssrdp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pages of the welcome screen. Each page is one of the views the caller inflated; the pager
 * adds it when the page is needed and removes it when it scrolls out of reach.
 */
public class WelcomePagerAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<>();

    /**
     * The caller's list is kept, not copied, so later changes to it change the page count.
     */
    public WelcomePagerAdapter(List<View> viewList) {
        if (viewList != null) {
            this.viewList = viewList;
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = viewList.get(position);
        // A page view can have only one parent, so it is detached from a previous container first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in viewList and is added again when the page returns.
        container.removeView((View) object);
    }
}
