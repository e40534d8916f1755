/*
 * Attaches the six tab views, an icon, a label and a layout for each of the two tabs, to
 * OutSignMainActivity's fields on top of the base bindings, and clears them on unbind.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class OutSignMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OutSignMainActivity target;

  public OutSignMainActivity_ViewBinding(OutSignMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutSignMainActivity_ViewBinding(OutSignMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing or the view is
    // not of the given class.
    target.oneIv = Utils.findRequiredViewAsType(source, R.id.one_iv, "field 'oneIv'", ImageView.class);
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.oneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
    target.twoIv = Utils.findRequiredViewAsType(source, R.id.two_iv, "field 'twoIv'", ImageView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // unbind may run only once: target is cleared first, so a second call throws, and the fields
    // are nulled before the base bindings are released.
    OutSignMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneIv = null;
    target.oneTv = null;
    target.oneLayout = null;
    target.twoIv = null;
    target.twoTv = null;
    target.twoLayout = null;

    super.unbind();
  }
}
