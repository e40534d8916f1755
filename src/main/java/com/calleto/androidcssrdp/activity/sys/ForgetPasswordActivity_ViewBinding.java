/*
 * Fills ForgetPasswordActivity's four view fields from a root view after the base binding has run,
 * and clears them again in unbind. The one-argument constructor uses the activity window's decor
 * view as the root.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPasswordActivity target;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType fails when an id is missing from the layout or has
    // another view type.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.verify_layout, "field 'verifyLayout'", LinearLayout.class);
    target.verifyRootLayout = Utils.findRequiredViewAsType(source, R.id.verify_root_layout, "field 'verifyRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.typeTv = null;
    target.verifyLayout = null;
    target.verifyRootLayout = null;

    // The subclass fields are cleared before the base binding clears its own fields.
    super.unbind();
  }
}
