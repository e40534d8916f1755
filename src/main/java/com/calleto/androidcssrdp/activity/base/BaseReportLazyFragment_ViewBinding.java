/*
 * Fills the ten report-head fields of BaseReportLazyFragment when it is bound and nulls them all
 * on unbind. Every report page layout must therefore contain all ten ids. Unbinding twice is
 * refused, so each binding object clears its fragment once.
 */
package com.calleto.androidcssrdp.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * Binds the report head (name, conditions, filter and sort) that every report page has;
 * findRequiredView(AsType) fails when a view is missing or has another type.
 */
public class BaseReportLazyFragment_ViewBinding implements Unbinder {
    private BaseReportLazyFragment target;

    /**
     * There is only the two-argument constructor. A fragment has no window to search, so the
     * caller supplies the fragment's root view as the source.
     */
    public BaseReportLazyFragment_ViewBinding(BaseReportLazyFragment target, View source) {
        this.target = target;

        // Each lookup both finds the id and checks the view type. A layout that uses, say, a
        // LinearLayout for head_root_layout throws here and names the field.
        target.headRootLayout = Utils.findRequiredViewAsType(source, R.id.head_root_layout, "field 'headRootLayout'", RelativeLayout.class);
        target.headNameTv = Utils.findRequiredViewAsType(source, R.id.head_name_tv, "field 'headNameTv'", TextView.class);
        target.headConditionLayout = Utils.findRequiredViewAsType(source, R.id.head_condition_layout, "field 'headConditionLayout'", LinearLayout.class);
        // The divider is fetched with findRequiredView, without a type check. Any view class is
        // accepted, but the id must still exist.
        target.headDividerView = Utils.findRequiredView(source, R.id.head_divider_view, "field 'headDividerView'");
        target.headFilterLayout = Utils.findRequiredViewAsType(source, R.id.head_filter_layout, "field 'headFilterLayout'", LinearLayout.class);
        target.headFilterTv = Utils.findRequiredViewAsType(source, R.id.head_filter_tv, "field 'headFilterTv'", TextView.class);
        target.headFilterIv = Utils.findRequiredViewAsType(source, R.id.head_filter_iv, "field 'headFilterIv'", ImageView.class);
        target.headSortLayout = Utils.findRequiredViewAsType(source, R.id.head_sort_layout, "field 'headSortLayout'", LinearLayout.class);
        target.headSortTv = Utils.findRequiredViewAsType(source, R.id.head_sort_tv, "field 'headSortTv'", TextView.class);
        target.headSortIv = Utils.findRequiredViewAsType(source, R.id.head_sort_iv, "field 'headSortIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        BaseReportLazyFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fields are nulled in the same order they were bound, so none keeps a reference
        // to the destroyed view tree after unbind.
        target.headRootLayout = null;
        target.headNameTv = null;
        target.headConditionLayout = null;
        target.headDividerView = null;
        target.headFilterLayout = null;
        target.headFilterTv = null;
        target.headFilterIv = null;
        target.headSortLayout = null;
        target.headSortTv = null;
        target.headSortIv = null;
    }
}
