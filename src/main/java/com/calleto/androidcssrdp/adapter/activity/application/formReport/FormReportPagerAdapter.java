/*
 * Reuses the fragment pager of OrganizationPagerAdapter for report pages: it passes the fragments
 * in their page order and null for the titles.
 */
package com.calleto.androidcssrdp.adapter.activity.application.formReport;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;

import java.util.List;

/**
 * Report (or business-flow form) pages turned with the arrows of the screen; the pages have no
 * tab titles.
 */
public class FormReportPagerAdapter extends OrganizationPagerAdapter {

    public FormReportPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // The null third argument means the parent receives no title list.
        super(fm, fragmentList, null);
    }
}
