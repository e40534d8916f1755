/*
 * Connects SwitchCompanyListActivity's list field to the user_type_lv view and disconnects it
 * again. The one-argument constructor binds against the activity window's decor view. The
 * two-argument constructor looks the view up inside the given source. unbind clears the field and
 * then the base bindings.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SwitchCompanyListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SwitchCompanyListActivity target;

  public SwitchCompanyListActivity_ViewBinding(SwitchCompanyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchCompanyListActivity_ViewBinding(SwitchCompanyListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails if user_type_lv is missing or is not a ListView.
    target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SwitchCompanyListActivity target = this.target;
    // unbind may run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTypeLv = null;

    super.unbind();
  }
}
