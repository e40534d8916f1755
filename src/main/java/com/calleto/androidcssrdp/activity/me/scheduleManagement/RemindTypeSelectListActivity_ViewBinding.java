/*
 * Finds the ListView by id under a root view, stores it in the activity's userTypeLv field and
 * clears it again on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class RemindTypeSelectListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RemindTypeSelectListActivity target;

  public RemindTypeSelectListActivity_ViewBinding(RemindTypeSelectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemindTypeSelectListActivity_ViewBinding(RemindTypeSelectListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    RemindTypeSelectListActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTypeLv = null;

    super.unbind();
  }
}
