/*
 * Connects FormDetailActivity1 to its layout through ButterKnife. The constructor lets the base
 * binding run first, then finds root_layout in the source view and assigns it to rootLayout.
 * unbind clears that field before delegating to the base class.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseFormDetailActivity_ViewBinding;

public class FormDetailActivity1_ViewBinding extends BaseFormDetailActivity_ViewBinding {
  private FormDetailActivity1 target;

  public FormDetailActivity1_ViewBinding(FormDetailActivity1 target) {
    // With no source view given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FormDetailActivity1_ViewBinding(FormDetailActivity1 target, View source) {
    super(target, source);

    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormDetailActivity1 target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;

    super.unbind();
  }
}
