/*
 * Connects TaskManageActivity's list field to the listview1 view, which must be a
 * ScrollViewListView, and clears it on unbind. The one-argument constructor searches from the
 * window's decor view, and the base binding runs before the lookup.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.View;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.ScrollViewListView;

public class TaskManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskManageActivity target;

  public TaskManageActivity_ViewBinding(TaskManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskManageActivity_ViewBinding(TaskManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview'", ScrollViewListView.class);
  }

  @Override
  public void unbind() {
    TaskManageActivity target = this.target;
    // A second unbind throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;

    super.unbind();
  }
}
