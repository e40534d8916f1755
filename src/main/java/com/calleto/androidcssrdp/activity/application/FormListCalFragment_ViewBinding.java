/*
 * Binds the fragment's root_layout view to its rootLayout field with ButterKnife, using the given
 * source view. unbind clears that field.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class FormListCalFragment_ViewBinding implements Unbinder {
  private FormListCalFragment target;

  public FormListCalFragment_ViewBinding(FormListCalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if root_layout is missing from the source or is not a
    // LinearLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormListCalFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
