/*
 * Binds SwitchApplicationListActivity's grid field to its view in the layout and clears that field
 * again on unbind, on top of what the base activity's binding class does.
 */
package com.calleto.androidcssrdp.activity.main;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SwitchApplicationListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SwitchApplicationListActivity target;

  public SwitchApplicationListActivity_ViewBinding(SwitchApplicationListActivity target) {
    // Uses the window's decor view as the root in which views are searched.
    this(target, target.getWindow().getDecorView());
  }

  public SwitchApplicationListActivity_ViewBinding(SwitchApplicationListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the field, if no view with this id exists or it is not a GridView.
    target.applicationGv = Utils.findRequiredViewAsType(source, R.id.application_gridview, "field 'applicationGv'", GridView.class);
  }

  @Override
  public void unbind() {
    SwitchApplicationListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applicationGv = null;

    // The base bindings are cleared after this class's own field.
    super.unbind();
  }
}
