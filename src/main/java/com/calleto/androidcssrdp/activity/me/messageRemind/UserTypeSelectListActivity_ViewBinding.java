/*
 * ButterKnife view binding for UserTypeSelectListActivity. The constructor runs the base binding,
 * then finds the required category ListView by id and stores it in the activity; unbind nulls it
 * before the base fields.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UserTypeSelectListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserTypeSelectListActivity target;

  public UserTypeSelectListActivity_ViewBinding(UserTypeSelectListActivity target) {
    // Without a source view, the lookup runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserTypeSelectListActivity_ViewBinding(UserTypeSelectListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    UserTypeSelectListActivity target = this.target;
    // Unbinding twice throws, since the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTypeLv = null;

    super.unbind();
  }
}
