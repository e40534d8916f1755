/*
 * Links MessageRemindListActivity's replaceLayout field to the view with id replace_layout, on top
 * of the bindings made by its base class. The one-argument constructor searches the window's decor
 * view. unbind clears the field and then the base bindings; it may run only once.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MessageRemindListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageRemindListActivity target;

  public MessageRemindListActivity_ViewBinding(MessageRemindListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageRemindListActivity_ViewBinding(MessageRemindListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is of another type, so a layout
    // change surfaces here at bind time.
    target.replaceLayout = Utils.findRequiredViewAsType(source, R.id.replace_layout, "field 'replaceLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageRemindListActivity target = this.target;
    // The target is nulled first, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replaceLayout = null;

    super.unbind();
  }
}
