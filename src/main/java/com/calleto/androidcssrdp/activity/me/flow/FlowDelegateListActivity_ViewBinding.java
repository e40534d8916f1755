/*
 * Binds FlowDelegateListActivity's six annotated view fields. The constructor first runs the base
 * class binding, then looks up each required view by id in the given root view and assigns it with
 * a type check. With no root view given, the activity's window decor view is used. unbind clears
 * the target reference and sets each field back to null, then lets the base class unbind.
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

public class FlowDelegateListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FlowDelegateListActivity target;

    public FlowDelegateListActivity_ViewBinding(FlowDelegateListActivity target) {
        // Uses the whole window's view tree as the place to search for the views.
        this(target, target.getWindow().getDecorView());
    }

    public FlowDelegateListActivity_ViewBinding(FlowDelegateListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.pileList = Utils.findRequiredViewAsType(source, R.id.pile_list, "field 'pileList'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        FlowDelegateListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
