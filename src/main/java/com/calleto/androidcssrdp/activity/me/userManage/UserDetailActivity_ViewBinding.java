/*
 * Attaches UserDetailActivity's ten TextView fields to their layout views by id and releases them
 * again, extending the base binding. The one-argument constructor searches the activity window's
 * decor view; the two-argument one searches the given root.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UserDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserDetailActivity target;

  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view is not a TextView.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.loginNameTv = Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.bankAccountTv = Utils.findRequiredViewAsType(source, R.id.bank_account_tv, "field 'bankAccountTv'", TextView.class);
    target.receivePartTv = Utils.findRequiredViewAsType(source, R.id.receive_part_tv, "field 'receivePartTv'", TextView.class);
    target.bankTv = Utils.findRequiredViewAsType(source, R.id.bank_tv, "field 'bankTv'", TextView.class);
    target.workNoTv = Utils.findRequiredViewAsType(source, R.id.work_no_tv, "field 'workNoTv'", TextView.class);
    target.roleTv = Utils.findRequiredViewAsType(source, R.id.role_tv, "field 'roleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    // Unbinding twice throws, because target is set to null before the fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, the activity's view fields read null, so code touching them afterwards must
    // check first.
    target.userNameTv = null;
    target.phoneTv = null;
    target.companyTv = null;
    target.loginNameTv = null;
    target.emailTv = null;
    target.bankAccountTv = null;
    target.receivePartTv = null;
    target.bankTv = null;
    target.workNoTv = null;
    target.roleTv = null;

    // Base class bindings are released after this class's own.
    super.unbind();
  }
}
