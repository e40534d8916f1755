/*
 * Binds FlowListActivity's six view fields to the views with matching ids, after the base binding
 * has run, and sets them back to null on unbind.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class FlowListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FlowListActivity target;

    public FlowListActivity_ViewBinding(FlowListActivity target) {
        // Uses the window's decor view as the root under which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public FlowListActivity_ViewBinding(FlowListActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup finds the id under source and casts it to the given class. The quoted text
        // names the field in the error raised if the view is missing.
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.pileList = Utils.findRequiredViewAsType(source, R.id.pile_list, "field 'pileList'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind fails the null check and throws.
        // The base unbind runs last.
        FlowListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchNameEt = null;
        target.sortIv = null;
        target.filterIv = null;
        target.filterLayout = null;
        target.pileList = null;
        target.bgaRefreshLayout = null;

        super.unbind();
    }
}
