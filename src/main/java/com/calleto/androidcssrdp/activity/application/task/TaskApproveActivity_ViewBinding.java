/*
 * Binds the four views TaskApproveActivity uses by resource id, after the base class binds its
 * own, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class TaskApproveActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskApproveActivity target;

  public TaskApproveActivity_ViewBinding(TaskApproveActivity target) {
    // Uses the activity window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public TaskApproveActivity_ViewBinding(TaskApproveActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has a
    // different type.
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", Button.class);
    target.disagreeBtn = Utils.findRequiredViewAsType(source, R.id.disagree_btn, "field 'disagreeBtn'", Button.class);
    target.updateAgreeBtn = Utils.findRequiredViewAsType(source, R.id.update_agree_btn, "field 'updateAgreeBtn'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskApproveActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreeBtn = null;
    target.disagreeBtn = null;
    target.updateAgreeBtn = null;
    target.rootLayout = null;

    super.unbind();
  }
}
