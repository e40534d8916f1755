/*
 * Binds and releases the views of SwitchHomeListActivity. The constructor finds the user_type_lv
 * ListView inside the source view, which is the window's decor view by default, and stores it in
 * the activity field. unbind sets that field to null and drops the activity reference, so a second
 * unbind throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.main;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SwitchHomeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SwitchHomeListActivity target;

  public SwitchHomeListActivity_ViewBinding(SwitchHomeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchHomeListActivity_ViewBinding(SwitchHomeListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Binding stops with an exception naming the field if the view is missing or is not a
    // ListView.
    target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SwitchHomeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTypeLv = null;

    super.unbind();
  }
}
