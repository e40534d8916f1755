/*
 * Connects TaskBackActivity's three annotated view fields to views in its layout and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view. The
 * two-argument one lets the base binding run first, then looks up each view by id, and the lookup
 * fails if a view is missing or has the wrong type.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class TaskBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskBackActivity target;

  public TaskBackActivity_ViewBinding(TaskBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskBackActivity_ViewBinding(TaskBackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.reasonEt = Utils.findRequiredViewAsType(source, R.id.reason_et, "field 'reasonEt'", EditText.class);
    target.backLv = Utils.findRequiredViewAsType(source, R.id.back_listview, "field 'backLv'", ListView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskBackActivity target = this.target;
    // Unbinding a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonEt = null;
    target.backLv = null;
    target.backLayout = null;

    super.unbind();
  }
}
