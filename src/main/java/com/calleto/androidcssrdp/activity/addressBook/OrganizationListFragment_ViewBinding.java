/*
 * Looks up the five views of OrganizationListFragment's layout in the given root, stores them in
 * the fragment's fields, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

/**
 * Created by ButterKnife.bind in BaseLazyFragment.onCreateView: the organisation list, its
 * refresh layout and the path of departments above it.
 */
public class OrganizationListFragment_ViewBinding implements Unbinder {
    private OrganizationListFragment target;

    public OrganizationListFragment_ViewBinding(OrganizationListFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view is not of the stated class, so binding fails early.
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.organizationLv = Utils.findRequiredViewAsType(source, R.id.organization_list, "field 'organizationLv'", ListView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.topSv = Utils.findRequiredViewAsType(source, R.id.top_sv, "field 'topSv'", HorizontalScrollView.class);
        target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        OrganizationListFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind hits the null check above.
        this.target = null;

        // Nulling the fields drops the fragment's references to views that are being torn down.
        target.bgaRefreshLayout = null;
        target.organizationLv = null;
        target.topLayout = null;
        target.topSv = null;
        target.companyTv = null;
    }
}
