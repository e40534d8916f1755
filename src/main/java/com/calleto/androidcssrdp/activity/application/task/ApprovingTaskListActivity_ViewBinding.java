/*
 * Binds the activity's six annotated view fields from a root view and clears them again on unbind.
 * The single-argument constructor uses the window's decor view. The superclass binds its own
 * fields first. Each lookup uses findRequiredViewAsType with an id and a field description.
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

public class ApprovingTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
    private ApprovingTaskListActivity target;

    public ApprovingTaskListActivity_ViewBinding(ApprovingTaskListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApprovingTaskListActivity_ViewBinding(ApprovingTaskListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
        target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        ApprovingTaskListActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sortIv = null;
        target.filterIv = null;
        target.filterLayout = null;
        target.searchNameEt = null;
        target.taskLv = null;
        target.bgaRefreshLayout = null;

        // The superclass fields are released after this class's fields.
        super.unbind();
    }
}
