/*
 * Connects PersonInfoUpdateActivity's two bound fields to their views and disconnects them again.
 * The one-argument constructor binds against the activity window's decor view. The two-argument
 * constructor looks up value_et and verify_layout inside the given source view. unbind clears both
 * fields and then lets the base binding clear its own.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class PersonInfoUpdateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonInfoUpdateActivity target;

  public PersonInfoUpdateActivity_ViewBinding(PersonInfoUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoUpdateActivity_ViewBinding(PersonInfoUpdateActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails if the view is missing or is not of the expected type.
    target.valueEt = Utils.findRequiredViewAsType(source, R.id.value_et, "field 'valueEt'", EditText.class);
    target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.verify_layout, "field 'verifyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonInfoUpdateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueEt = null;
    target.verifyLayout = null;

    super.unbind();
  }
}
