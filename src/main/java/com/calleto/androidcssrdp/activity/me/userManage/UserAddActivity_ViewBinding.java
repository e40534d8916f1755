/*
 * Attaches UserAddActivity's six EditText fields to their layout views by id and releases them
 * again, on top of what BaseActivity_ViewBinding binds. Build it once the content view is set;
 * unbind may run only once.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UserAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserAddActivity target;

  public UserAddActivity_ViewBinding(UserAddActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserAddActivity_ViewBinding(UserAddActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from the layout or the
    // view is not an EditText.
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'userNameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.bankAccountEt = Utils.findRequiredViewAsType(source, R.id.bank_account_et, "field 'bankAccountEt'", EditText.class);
    target.receivePartyEt = Utils.findRequiredViewAsType(source, R.id.receive_party_et, "field 'receivePartyEt'", EditText.class);
    target.bankEt = Utils.findRequiredViewAsType(source, R.id.bank_et, "field 'bankEt'", EditText.class);
    target.workNoEt = Utils.findRequiredViewAsType(source, R.id.work_no_et, "field 'workNoEt'", EditText.class);
  }

  @Override
  public void unbind() {
    UserAddActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameEt = null;
    target.phoneEt = null;
    target.bankAccountEt = null;
    target.receivePartyEt = null;
    target.bankEt = null;
    target.workNoEt = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
