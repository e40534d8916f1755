/*
 * Adds nothing to OrganizationPagerAdapter. The fragment manager, fragment list and title array go
 * straight to its constructor, and all paging and title lookup happens there.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;

import java.util.List;

/**
 * The major-matter tabs: the same titled fragment pager as the address book tabs.
 */
public class MajorMatterPagerAdapter extends OrganizationPagerAdapter {

    public MajorMatterPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabTitle) {
        super(fm, fragmentList, tabTitle);
    }
}
