/*
 * Binds the read-list screen's pager and tab layout on top of the base-class bindings and clears
 * them again. The superclass constructor runs first, so the inherited fields are bound before
 * these two. unbind clears these two fields and then calls super.unbind(). A second call throws
 * IllegalStateException before the base class is touched again.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class BossSayReadUserListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BossSayReadUserListActivity target;

  public BossSayReadUserListActivity_ViewBinding(BossSayReadUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BossSayReadUserListActivity_ViewBinding(BossSayReadUserListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BossSayReadUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;

    super.unbind();
  }
}
