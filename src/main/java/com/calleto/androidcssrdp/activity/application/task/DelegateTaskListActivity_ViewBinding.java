/*
 * Fills the activity's six view fields by looking up each id under a root view and checking its
 * type, and sets them back to null on unbind. The base binder's constructor runs first and its
 * unbind runs last, after this class clears its own fields.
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

public class DelegateTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
    private DelegateTaskListActivity target;


    public DelegateTaskListActivity_ViewBinding(DelegateTaskListActivity target) {
        // Uses the window's decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DelegateTaskListActivity_ViewBinding(DelegateTaskListActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
        target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    }


    @Override
    public void unbind() {
        DelegateTaskListActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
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
