/*
 * Assigns CommFormListEditActivity's drag grid and tip text fields from views found under a source
 * view, and sets both to null on unbind.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.CommFormDragGridView;

public class CommFormListEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommFormListEditActivity target;

  public CommFormListEditActivity_ViewBinding(CommFormListEditActivity target) {
    // When no source view is given, the views are looked up under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public CommFormListEditActivity_ViewBinding(CommFormListEditActivity target, View source) {
    super(target, source);

    this.target = target;

    // The form_gv view must be a CommFormDragGridView, or findRequiredViewAsType throws and names
    // the field.
    target.commFormGv = Utils.findRequiredViewAsType(source, R.id.form_gv, "field 'commFormGv'", CommFormDragGridView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CommFormListEditActivity target = this.target;
    // A second unbind is rejected with IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commFormGv = null;
    target.tipsTv = null;

    super.unbind();
  }
}
