/*
 * Connects FormAddActivity's four annotated view fields, including the RelativeLayout
 * gengRootLayout, to the views with matching ids under the given root, and clears them on unbind.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;

public class FormAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FormAddActivity target;

  public FormAddActivity_ViewBinding(FormAddActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  public FormAddActivity_ViewBinding(FormAddActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name appears in that error.
    target.gengRootLayout = Utils.findRequiredViewAsType(source, R.id.geng_root_layout, "field 'gengRootLayout'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", OnTouchScrollView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FormAddActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gengRootLayout = null;
    target.rootLayout = null;
    target.scrollview = null;
    target.saveTv = null;

    // The base class's fields are cleared only after this class's four fields.
    super.unbind();
  }
}
