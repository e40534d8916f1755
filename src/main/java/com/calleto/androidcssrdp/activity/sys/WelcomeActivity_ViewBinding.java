/*
 * Binds the welcome activity's pager field from the window's decor view, or from a root it is
 * given, and nulls the field on unbind. The lookup throws if the id is absent or the view is not a
 * ViewPager. A second unbind also throws because the target is already cleared.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.welcomeVp = Utils.findRequiredViewAsType(source, R.id.welcome_vp, "field 'welcomeVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeVp = null;
  }
}
