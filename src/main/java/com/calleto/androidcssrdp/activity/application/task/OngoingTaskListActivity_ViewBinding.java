/*
 * Wires OngoingTaskListActivity's six bound view fields to their views by id, using the window's
 * decor view unless another root is given, on top of the fields handled by the base binding.
 * unbind releases them and must run at most once.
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

public class OngoingTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
    private OngoingTaskListActivity target;

    public OngoingTaskListActivity_ViewBinding(OngoingTaskListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OngoingTaskListActivity_ViewBinding(OngoingTaskListActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of a
        // different type, so a layout change shows up when the binding is constructed.
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
        target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        OngoingTaskListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sortIv = null;
        target.filterIv = null;
        target.filterLayout = null;
        target.searchNameEt = null;
        target.taskLv = null;
        target.bgaRefreshLayout = null;

        // The base fields are released only after this class's own fields.
        super.unbind();
    }
}
