/*
 * Attaches the search_layout view to OutSignLocationActivity.searchLayout on top of the base
 * bindings and detaches it on unbind.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class OutSignLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OutSignLocationActivity target;

  public OutSignLocationActivity_ViewBinding(OutSignLocationActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OutSignLocationActivity_ViewBinding(OutSignLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OutSignLocationActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;

    super.unbind();
  }
}
