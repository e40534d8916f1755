/*
 * Binds the splash screen's agreement checkbox, its text and the layout that holds them to the
 * activity's fields, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument form searches any root it is given.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type.
    target.agreeChk = Utils.findRequiredViewAsType(source, R.id.agree_chk, "field 'agreeChk'", CheckBox.class);
    target.agreeTv = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'agreeTv'", TextView.class);
    target.chkLayout = Utils.findRequiredViewAsType(source, R.id.chk_layout, "field 'chkLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreeChk = null;
    target.agreeTv = null;
    target.chkLayout = null;
  }
}
