/*
 * Feeds a ViewPager from two parallel lists: tab descriptors give the titles and the page count,
 * and fragments give the pages. fragmentList therefore needs at least as many entries as
 * formDetailTabList, or getItem fails with an index error.
 */
package com.calleto.androidcssrdp.adapter.activity.application.formTabDetail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calleto.androidcssrdp.entity.FormDetailTab;

import java.util.ArrayList;
import java.util.List;

public class FormTabPageAdapter extends FragmentPagerAdapter {

    /**
     * Holds the page the pager last made primary, so outside code can reach the visible fragment.
     * It is null until the pager first sets one.
     */
    public Fragment currentFragment;
    private List<FormDetailTab> formDetailTabList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public FormTabPageAdapter(FragmentManager fm, List<FormDetailTab> formDetailTabList, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.formDetailTabList = formDetailTabList;
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return formDetailTabList.get(position).getName();
    }

    @Override
    public int getCount() {
        return formDetailTabList.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this whenever the primary page changes, which keeps currentFragment in
        // step with what is on screen.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
