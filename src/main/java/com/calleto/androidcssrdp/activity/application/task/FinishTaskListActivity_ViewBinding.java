/*
 * Binds FinishTaskListActivity's view fields after the base class binds its own. Each required
 * view is looked up by id in the given root, which defaults to the window's decor view. unbind
 * nulls those fields and the stored target, then calls the base unbind.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome_ViewBinding;

public class FinishTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
    private FinishTaskListActivity target;

    public FinishTaskListActivity_ViewBinding(FinishTaskListActivity target) {
        // With no root given, the activity's whole decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public FinishTaskListActivity_ViewBinding(FinishTaskListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with the quoted field name if the id is absent or the view has another
        // type.
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
        target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        FinishTaskListActivity target = this.target;
        // A second unbind throws, since the target was already dropped by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sortIv = null;
        target.filterIv = null;
        target.filterLayout = null;
        target.searchNameEt = null;
        target.taskLv = null;
        target.bgaRefreshLayout = null;

        super.unbind();
    }
}
