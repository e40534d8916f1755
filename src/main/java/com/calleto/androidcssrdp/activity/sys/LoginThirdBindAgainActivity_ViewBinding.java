/*
 * Finds phoneTv, passwordEt and companyTv for LoginThirdBindAgainActivity in a view tree,
 * extending the base activity's bindings, and releases them in unbind.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class LoginThirdBindAgainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginThirdBindAgainActivity target;

  public LoginThirdBindAgainActivity_ViewBinding(LoginThirdBindAgainActivity target) {
    // Searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginThirdBindAgainActivity_ViewBinding(LoginThirdBindAgainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if its id is missing or the view is not of the requested type; the three
    // lookups do not depend on one another.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginThirdBindAgainActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw. The three fields are cleared
    // before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.passwordEt = null;
    target.companyTv = null;

    super.unbind();
  }
}
