/*
 * Looks up each of MyTaskListActivity's six bound views by ID and stores them in its fields, after
 * the base binding has done its part. unbind reverses this by nulling the same fields.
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

public class MyTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
  private MyTaskListActivity target;

  public MyTaskListActivity_ViewBinding(MyTaskListActivity target) {
    // The no-view constructor binds against the activity window's decor view, so every ID is
    // searched in the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyTaskListActivity_ViewBinding(MyTaskListActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup. A missing ID or a view of the wrong type fails here, and the message
    // names the field.
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
    target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyTaskListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortIv = null;
    target.filterIv = null;
    target.filterLayout = null;
    target.searchNameEt = null;
    target.taskLv = null;
    target.bgaRefreshLayout = null;

    // Subclass fields are cleared before the base binding clears its own.
    super.unbind();
  }
}
