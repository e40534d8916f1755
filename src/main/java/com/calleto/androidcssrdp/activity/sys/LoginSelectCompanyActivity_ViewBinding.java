/*
 * Binds LoginSelectCompanyActivity's single companyTv field on top of the base binding, and clears
 * it on unbind before the base unbind runs. When no root is given, the activity window's decor
 * view is used.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class LoginSelectCompanyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginSelectCompanyActivity target;

  public LoginSelectCompanyActivity_ViewBinding(LoginSelectCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSelectCompanyActivity_ViewBinding(LoginSelectCompanyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginSelectCompanyActivity target = this.target;
    // A repeated unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyTv = null;

    super.unbind();
  }
}
