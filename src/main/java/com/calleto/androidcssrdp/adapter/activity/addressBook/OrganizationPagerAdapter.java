/*
 * Backs a ViewPager with caller-supplied fragments and optional tab titles. getItem and getCount
 * read the fragment list, and getPageTitle reads the title array at the same index. A null
 * fragment list is replaced by an empty one, giving no pages.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pages of fragments. Page i shows fragmentList[i] and, through TabLayout.setupWithViewPager,
 * the title tabTitle[i]. A page without a title (null or short array) has a null title.
 */
public class OrganizationPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] tabTitle;

    public OrganizationPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabTitle) {
        super(fm);
        if (fragmentList != null) {
            this.fragmentList = fragmentList;
        }
        this.tabTitle = tabTitle;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the
        // position, so replacing a list entry later does not replace a fragment that was already
        // created.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, two titles with three fragments give page 2 a null title instead of an
        // ArrayIndexOutOfBoundsException.
        if (tabTitle == null || position >= tabTitle.length) {
            return null;
        }
        return tabTitle[position];
    }
}
