/*
 * Fills the 13 view fields of LoginActivity from a root view, either one given by the caller or,
 * by default, the activity window's decor view. unbind nulls the same fields again. It implements
 * Unbinder directly, so no base binding runs before or after it.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the binding as already cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The phoneEt field is looked up under the id user_name_tv and must be an EditText.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'phoneEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyLayout'", RelativeLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginNameTv = Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", TextView.class);
    target.loginLogoIv = Utils.findRequiredViewAsType(source, R.id.login_logo_iv, "field 'loginLogoIv'", ImageView.class);
    target.personRegisterTv = Utils.findRequiredViewAsType(source, R.id.person_register_tv, "field 'personRegisterTv'", TextView.class);
    target.applyUseTv = Utils.findRequiredViewAsType(source, R.id.apply_use_tv, "field 'applyUseTv'", TextView.class);
    target.weixinIv = Utils.findRequiredViewAsType(source, R.id.weixin_iv, "field 'weixinIv'", ImageView.class);
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'qqIv'", ImageView.class);
    target.forgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.forget_password_tv, "field 'forgetPasswordTv'", TextView.class);
    // The remberChk field comes from the id cb_remenber_password.
    target.remberChk = Utils.findRequiredViewAsType(source, R.id.cb_remenber_password, "field 'remberChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one place must be added
    // to the other.
    target.phoneEt = null;
    target.passwordEt = null;
    target.companyTv = null;
    target.companyLayout = null;
    target.loginBtn = null;
    target.loginNameTv = null;
    target.loginLogoIv = null;
    target.personRegisterTv = null;
    target.applyUseTv = null;
    target.weixinIv = null;
    target.qqIv = null;
    target.forgetPasswordTv = null;
    target.remberChk = null;
  }
}
