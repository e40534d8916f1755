/*
 * Binds the team list screen's pager, tab layout and search box into the activity's fields by
 * resource id, after the parent binding has bound the base views. It clears them on unbind before
 * the parent releases its own.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class TeamListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeamListActivity target;

  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  public TeamListActivity_ViewBinding(TeamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamListActivity_ViewBinding(TeamListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    TeamListActivity target = this.target;
    // A second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
    target.searchNameEt = null;

    super.unbind();
  }
}
