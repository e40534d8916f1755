/*
 * Connects FlowCheckActivity's annotated view fields to the views with matching ids under the
 * given root, and clears them again on unbind, after the base bindings are handled.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;

public class FlowCheckActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FlowCheckActivity target;

  public FlowCheckActivity_ViewBinding(FlowCheckActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public FlowCheckActivity_ViewBinding(FlowCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted field
    // name appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", OnTouchScrollView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FlowCheckActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.scrollview = null;
    target.saveTv = null;

    // This class's own fields are cleared before the base class clears its fields.
    super.unbind();
  }
}
