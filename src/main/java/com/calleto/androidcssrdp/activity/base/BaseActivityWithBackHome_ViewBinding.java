package com.calleto.androidcssrdp.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * ButterKnife binder for BaseActivityWithBackHome: it looks up the title bar and back-home layouts
 * in the given view, by default the window decor view, and assigns them to the activity's fields;
 * unbind sets both fields back to null.
 */
public class BaseActivityWithBackHome_ViewBinding implements Unbinder {
  private BaseActivityWithBackHome target;

  public BaseActivityWithBackHome_ViewBinding(BaseActivityWithBackHome target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivityWithBackHome_ViewBinding(BaseActivityWithBackHome target,
                                              View source) {
    this.target = target;

    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBarLayout'", LinearLayout.class);
    target.backHomeLayout = Utils.findRequiredViewAsType(source, R.id.back_home_layout, "field 'backHomeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivityWithBackHome target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarLayout = null;
    target.backHomeLayout = null;
  }
}
