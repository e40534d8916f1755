/*
 * Binds the go_login_tv TextView of CompanyRegisterSuccessActivity after the base class's views
 * and clears it on unbind. findRequiredViewAsType throws if that id is missing or is not a
 * TextView.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class CompanyRegisterSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyRegisterSuccessActivity target;

  public CompanyRegisterSuccessActivity_ViewBinding(CompanyRegisterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyRegisterSuccessActivity_ViewBinding(CompanyRegisterSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.goLoginTv = Utils.findRequiredViewAsType(source, R.id.go_login_tv, "field 'goLoginTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyRegisterSuccessActivity target = this.target;
    // A second unbind throws. The target is nulled before its field so the binding releases the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goLoginTv = null;

    super.unbind();
  }
}
