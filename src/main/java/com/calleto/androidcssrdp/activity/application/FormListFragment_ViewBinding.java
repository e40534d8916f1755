/*
 * Binds the views of a form-list fragment's layout to that fragment's fields and later releases
 * them. The constructor looks up each view by resource id in the given root view and assigns it to
 * the matching field on the target. unbind() reverses that exactly once by dropping the target
 * reference and nulling every field it set.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class FormListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind(); its null state is what marks the
     * bindings as cleared.
     */
    private FormListFragment target;

    /**
     * Each lookup is a required one, so a view missing from the layout or of the wrong type makes
     * construction fail, and the quoted field name identifies the field in that error.
     */
    public FormListFragment_ViewBinding(FormListFragment target, View source) {
        this.target = target;

        target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sortLayout'", LinearLayout.class);
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.sort_iv1, "field 'sortIv'", ImageView.class);
        target.sortTv = Utils.findRequiredViewAsType(source, R.id.sort_tv, "field 'sortTv'", TextView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.filter_iv1, "field 'filterIv'", ImageView.class);
        target.filterTv = Utils.findRequiredViewAsType(source, R.id.filter_tv, "field 'filterTv'", TextView.class);
        target.filterRootLayout = Utils.findRequiredViewAsType(source, R.id.filter_root_layout, "field 'filterRootLayout'", LinearLayout.class);
        target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", LinearLayout.class);
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    }

    @Override
    public void unbind() {
        FormListFragment target = this.target;
        // A second unbind() call therefore throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so the binding no longer holds on to the
        // fragment.
        this.target = null;

        // Each field assigned in the constructor is nulled here, so views added there must be
        // added here too.
        target.showLv = null;
        target.bgaRefreshLayout = null;
        target.sortLayout = null;
        target.sortIv = null;
        target.sortTv = null;
        target.filterLayout = null;
        target.filterIv = null;
        target.filterTv = null;
        target.filterRootLayout = null;
        target.totalLayout = null;
        target.totalTv = null;
    }
}
