/*
 * Fills the phone and password EditText fields of LoginThirdBindActivity from a view tree, on top
 * of the base activity's bindings, and clears them again in unbind.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class LoginThirdBindActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginThirdBindActivity target;

  public LoginThirdBindActivity_ViewBinding(LoginThirdBindActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public LoginThirdBindActivity_ViewBinding(LoginThirdBindActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is absent or the view is not an EditText; the quoted field name
    // is used in that error.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginThirdBindActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.passwordEt = null;

    super.unbind();
  }
}
