/*
 * Connects TaskDelegateActivity's user field to the delegate_user_tv view and clears it on unbind.
 * The one-argument constructor uses the window's decor view as the search root. The lookup fails
 * if the view is missing or is not a TextView.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class TaskDelegateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskDelegateActivity target;

  public TaskDelegateActivity_ViewBinding(TaskDelegateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskDelegateActivity_ViewBinding(TaskDelegateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.delegateUserTv = Utils.findRequiredViewAsType(source, R.id.delegate_user_tv, "field 'delegateUserTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskDelegateActivity target = this.target;
    // Unbinding twice throws rather than clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delegateUserTv = null;

    super.unbind();
  }
}
