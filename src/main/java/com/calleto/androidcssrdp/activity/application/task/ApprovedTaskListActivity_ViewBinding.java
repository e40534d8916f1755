/*
 * Binds the activity's six view fields to their layout views after the base class has bound its
 * own, and releases them on unbind. The one-argument constructor uses the activity window's decor
 * view as the root to search. unbind nulls the same fields, clears the stored target and then lets
 * the base class release its bindings.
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

public class ApprovedTaskListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private ApprovedTaskListActivity target;

  public ApprovedTaskListActivity_ViewBinding(ApprovedTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApprovedTaskListActivity_ViewBinding(ApprovedTaskListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing from the layout or its view is not of the given type,
    // naming the field in the message.
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
    target.taskLv = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    ApprovedTaskListActivity target = this.target;
    // A second unbind is rejected instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortIv = null;
    target.filterIv = null;
    target.filterLayout = null;
    target.searchNameEt = null;
    target.taskLv = null;
    target.bgaRefreshLayout = null;

    // The base bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
