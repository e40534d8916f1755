/*
 * Connects UpdatePasswordActivity's three password fields to their views and disconnects them
 * again. The one-argument constructor binds against the activity window's decor view. The
 * two-argument constructor finds old_password_et, new_password_et and repeat_old_password_et
 * inside the given source, and each lookup fails if the view is missing or is not an EditText.
 * unbind clears all three fields before the base bindings.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UpdatePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpdatePasswordActivity target;

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.oldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_password_et, "field 'oldPasswordEt'", EditText.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPasswordEt'", EditText.class);
    target.repeatOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.repeat_old_password_et, "field 'repeatOldPasswordEt'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of running twice.
    this.target = null;

    target.oldPasswordEt = null;
    target.newPasswordEt = null;
    target.repeatOldPasswordEt = null;

    super.unbind();
  }
}
